/*
 * Binds one feed ad into a recycled list item that shows a cover image or web cover, a title, a
 * description, an icon and a call-to-action text. bindAd resets the views and sizes the cover from
 * the screen width. It then either lets the entity's strategy attach its own view into
 * thirdAdLayout, or self-renders: it reports a one-time show event and routes taps to onClick.
 * updateDownloadProgress and refreshStatusText both write the call-to-action text, and bindAd
 * calls them in that order so the style rules have the last word. Every method reads the current
 * entity from the inherited adEntity field.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.view.AdWebViewLayout;

import app.core.download.DownloadInfo;
import app.core.download.DownloadManager;
import app.core.download.DownloadRequest;
import app.util.ScreenUtils;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ReportStats;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import ylad.click.AdClickHelper;
import ad.entity.AdEntity;
import ad.config.AdSettings;
import app.ad.core.AspectRatioUtil;
import app.image.ImageLoader;
import app.image.ImageUtils;

/**
 * The holder is its own click listener, but bindAd registers it only on the self-rendered path.
 */
public class FeedBottomVideoHolder extends AdViewHolder implements View.OnClickListener {

	public TextView descText;
	public TextView titleText;
	private ImageView lookImage;
	private TextView lookText;
	private ImageView lookIconView;
	private ImageView adIcon;
	public ImageView stillImage;
	public ImageView playButton;
	public ViewGroup playerLayout;
	public View playerStub;
	public ViewGroup infoLayout;
	public ViewGroup contentLayout;
	private View rootView;
	private ViewGroup totalLayout;
	private ViewGroup thirdAdLayout;
	private AdWebViewLayout coverWebView;
	public FeedBottomVideoHolder(View itemView) {
		super(itemView);
		initViews();
	}
	
	/**
	 * Inflating against the parent with attachToRoot false gives the item the parent's layout
	 * params without adding it, since the RecyclerView attaches it itself.
	 */
	public static RecyclerView.ViewHolder create(ViewGroup parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_feed_ad, parent, false);
		return new FeedBottomVideoHolder(itemView);
	}

	@Override
	public void updateDownloadProgress(DownloadInfo info){
		// Null info is ignored, so bindAd can pass a request's info without checking it.
		if (info == null) {
			return;
		}
		// Only a download whose URL hash matches the display config's hash, for an ad whose first
		// material has a video URL, may change this item.
		if (adEntity.getMaterials() != null && adEntity.getMaterials().size() != 0 && adEntity.getMaterials().get(0).getVideoUrl() != null
				&& info.getHexUrlHash().equals(adEntity.getAdConfig().getDisplayConfig().getHexUrlHash())) {
			// At 100 the finished file path is stored as the material's tag and the text is left
			// alone. Below 100 the bare number replaces the button text, so 42 shows as "42".
			if (info.getProgress() == 100){
				if (!TextUtils.isEmpty(info.getAbsolutePath())) {
					adEntity.getMaterials().get(0).setTag(info.getAbsolutePath());
				}
			} else {
				lookText.setText(info.getProgress() + "" + "");
			}
		}
	}

	@Override
	public void bindAd(final AdEntity adEntity1) {
		// The entity is stored before it is checked, and thirdAdLayout is emptied so no view from
		// the previous bind survives recycling.
		adEntity = adEntity1;
		thirdAdLayout.removeAllViews();

		ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
		boolean bindSuccess = false;
		// With no material the item collapses to zero height rather than being hidden, and nothing
		// else is bound.
		if (adEntity1 == null || adEntity1.getMaterials() == null || adEntity1.getMaterials().size() == 0) {
			layoutParams.height = 0;
			rootView.setLayoutParams(layoutParams);
			return;
		}

		if(!showLabel) {
			playButton.setVisibility(View.INVISIBLE);
		}

		// Restoring wrap-content undoes a collapse left on this recycled holder by an earlier
		// empty bind.
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootView.setLayoutParams(layoutParams);
		final AdEntity.Material material = adEntity1.getMaterials().get(0);
		//设置按钮文案
		lookText.setText(AdClickHelper.getButtonText(adEntity));
		//按钮样式
		if (AdClickHelper.isDownloadAd(adEntity1)) {
			lookIconView.setImageResource(AdResDrawable.yl_icon_ad_down);
		}
		// If a download for the video is already registered, its progress is replayed first, and
		// refreshStatusText may then overwrite it according to the material's style.
		if (!TextUtils.isEmpty(material.getVideoUrl())) {
			DownloadRequest request = DownloadManager.getInstance().getRequest(material.getVideoUrl());
			if (request != null) {
				updateDownloadProgress(request.getInfo());
				refreshStatusText();
			}
		}

		//设置标题、描述
		titleText.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
		descText.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());

		//设置封面图

		if (TextUtils.isEmpty(material.getActionText())) {
			if (TextUtils.isEmpty(material.getPreviewUrl())) {
				// With no preview the container is collapsed to height 0 at full screen width, and
				// a placeholder is set.
				int totalWidth = ScreenUtils.getScreenWidth(stillImage.getContext());
				ViewGroup.LayoutParams params = totalLayout.getLayoutParams();
				params.width = totalWidth;
				params.height = 0;
				totalLayout.setLayoutParams(params);

				stillImage.setImageResource(AdResDrawable.yl_ui_bg_video_place_holder);
			} else {
				ImageLoader.loadWithCallback(stillImage, material.getPreviewUrl(), new ImageLoader.DrawableSizeCallback() {
					@Override
					public void onDrawableReady(Drawable drawable, int width, int height) {
						// The width is ReportStats.reportCount when positive, otherwise the screen
						// width. Without useAspectRatio the ratio is 16:9, so 1080 px gives
						// (int)(1080 / 1.7777778) = 607.
						int totalWidth = ReportStats.reportCount > 0 ? ReportStats.reportCount :ScreenUtils.getScreenWidth(stillImage.getContext());
						float ratio = useAspectRatio ? AspectRatioUtil.calculateAspectRatio(width, height) : 1.7777778F;

						ViewGroup.LayoutParams params = totalLayout.getLayoutParams();
						params.width = totalWidth;
						params.height = (int) (totalWidth / ratio);
						totalLayout.setLayoutParams(params);
						if (drawable != null) {
							stillImage.setImageDrawable(drawable);
						}
						if (sizeListener != null) {
							// The reported height adds 50 dp below the cover, and the reported
							// width is the image's own width.
							sizeListener.onSizeChanged(width, params.height + ImageUtils.dpToPx(stillImage.getContext(), 50.0F));
						}
					}
				});
			}
		} else {
			int totalWidth = ScreenUtils.getScreenWidth(stillImage.getContext());
			ViewGroup.LayoutParams params = totalLayout.getLayoutParams();
			params.width = totalWidth;
			// Integer math: 1080 * 9 / 16 = 607.
			params.height = totalWidth * 9 / 16;
			totalLayout.setLayoutParams(params);
			if (!TextUtils.isEmpty(material.getPreviewUrl())) {
				ImageLoader.loadImage(stillImage, material.getPreviewUrl());
			} else {
				ImageLoader.loadImage(stillImage, material.getActionText());
			}
		}

		// A web URL shows the web cover at the same 16:9 size. Without one the web cover is
		// hidden, so a recycled item drops the previous page.
		if (!TextUtils.isEmpty(adEntity.getAdConfig().getDisplayConfig().getWebUrl())) {
			int totalWidth = ScreenUtils.getScreenWidth(stillImage.getContext());
			ViewGroup.LayoutParams params = coverWebView.getLayoutParams();
			params.width = totalWidth;
			params.height = totalWidth * 9 / 16;
			coverWebView.setLayoutParams(params);

			coverWebView.setVisibility(View.VISIBLE);
			coverWebView.setWebData(adEntity.getAdConfig().getDisplayConfig().getWebUrl());
		} else {
			coverWebView.setVisibility(View.GONE);
		}

		//复位
		stillImage.setVisibility(View.VISIBLE);
		// Resets the player area and play icon, because the recycled holder may still hold the
		// last item's player.
		playerLayout.setVisibility(View.GONE);
		playerLayout.removeAllViews();
		playButton.setImageResource(AdResDrawable.yl_mp_ic_center_play);
		updateLabel();

		adEntity1.notifyExposure(itemView);
		//广告图标
		if (!TextUtils.isEmpty(this.adEntity.getAdConfig().getDisplayConfig().getIconUrl())) {
			ImageLoader.loadAvatar(adIcon, this.adEntity.getAdConfig().getDisplayConfig().getIconUrl());
		}
		if (adEntity1.getStrategy() != null) {
			// Alliances 20, 22 and 23 count as third-party: the self-rendered root is hidden and
			// thirdAdLayout becomes the container.
			boolean isThirdAd = adEntity1.getAdSource() != null && (adEntity1.getAdSource().getAlliance() == 20
					|| adEntity1.getAdSource().getAlliance() == 23 || adEntity1.getAdSource().getAlliance() == 22);
			if (isThirdAd) {
				rootView.setVisibility(View.GONE);
				thirdAdLayout.setVisibility(View.VISIBLE);
				thirdAdLayout.removeAllViews();
			} else {
				rootView.setVisibility(View.VISIBLE);
				thirdAdLayout.setVisibility(View.GONE);
			}

			// Clearing listeners keeps a listener from an earlier self-rendered bind off a
			// third-party item.
			itemView.setOnClickListener(null);
			playerLayout.setOnClickListener(null);
			/* 类型22的广告自带视图，直接挂到第三方容器中
			 *
			 * */
			if (adEntity1.getAdSource() != null && adEntity1.getAdSource().getAlliance() == 22) {
				// For alliance 22 the ad object is itself the view. It is detached from any other
				// parent and placed alone in thirdAdLayout. bindSuccess stays false here, so the
				// self-render block still runs.
				if (((View) adEntity1.getAdObject()).getParent() != thirdAdLayout) {
					if (((View) adEntity1.getAdObject()).getParent() != null) {
						((ViewGroup) ((View) adEntity1.getAdObject()).getParent()).removeViewInLayout(((View) adEntity1.getAdObject()));
					}
					thirdAdLayout.removeAllViewsInLayout();
					thirdAdLayout.addView(((View) adEntity1.getAdObject()));
				}
			} else {
				bindSuccess = adEntity1.getStrategy().attachAdView(isThirdAd, this.adEntity, thirdAdLayout, itemView);
			}

			/* 按广告宽高比例回调尺寸
			 *
			 * */
			if (sizeListener != null && adEntity1.getWidth() != 0 && adEntity1.getHeight() != 0) {
				// For example, screen width 1080 and a 600x250 ad give 1080 * 250 / 600 = 450.
				sizeListener.onSizeChanged(ScreenUtils.getScreenWidth(titleText.getContext()), (int) (ScreenUtils.getScreenWidth(titleText.getContext()) * adEntity1.getHeight() / adEntity1.getWidth()));
			}
		} else {
			thirdAdLayout.setVisibility(View.GONE);
			rootView.setVisibility(View.VISIBLE);
		}
		//自渲染
		if (!bindSuccess) {
			// Nothing was attached, so the show event is reported once per entity, guarded by its
			// completed flag so rebinding does not repeat it.
			final AdReportBody reportBody = new AdReportBody();
			reportBody.setAdId(adEntity.getAdSlotId());
			reportBody.setAdSource(String.valueOf(202));
			reportBody.setAdType(adEntity.getPlacementId());
			reportBody.setPos(adEntity.getPosition());
			reportBody.setBuffer(1);
			reportBody.setReqId(adEntity.getRequestId());

			if (!adEntity.getCompleted()) {
				adEntity.setCompleted(true);
				AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, reportBody);
			}
			itemView.setOnClickListener(this);
			playerLayout.setOnClickListener(this);
		}
	}

	@Override
	public void refreshStatusText() {
		// Without a style on the first material, the text set earlier stays.
		if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty() && adEntity.getMaterials().get(0).getStyle() != null) {
			AdSettings.AdControlConfig adControlConfig = adEntity.getMaterials().get(0).getStyle();
			// Hide and clear both blank the text, skip keeps what is shown, such as a progress
			// number, and any other style restores the default text.
			if (adControlConfig.isHideText() || adControlConfig.isHideAdText()) {
				lookText.setText("");
			} else if (adControlConfig.isClearText()){
				lookText.setText("");
			} else if (adControlConfig.isSkipText()) {
				// 保持当前文案
			} else {
				lookText.setText(AdClickHelper.getButtonText(adEntity));
			}
		}
	}

	@Override
	public void bindItem(int position, Object data) {
		if (data instanceof AdEntity) {
			bindAd((AdEntity) data);
		}
	}

	public void initViews() {
		rootView = itemView.findViewById(ViewIds.layout_root);
		stillImage = (ImageView) itemView.findViewById(ViewIds.still);
		playerLayout = itemView.findViewById(ViewIds.layout_player);
		titleText = (TextView) itemView.findViewById(ViewIds.tv_ad_title);
		infoLayout = itemView.findViewById(ViewIds.layout_info);
		descText = (TextView) itemView.findViewById(ViewIds.tv_ad_desc);
		playButton = (ImageView) itemView.findViewById(ViewIds.iv_media_play);
		totalLayout = itemView.findViewById(ViewIds.layout_total);
		contentLayout = itemView.findViewById(ViewIds.layout_content);
		playerStub = itemView.findViewById(ViewIds.layout_player_stub);
		thirdAdLayout = itemView.findViewById(ViewIds.layout_third_ad);

		//button
		adIcon = (ImageView) itemView.findViewById(ViewIds.ad_icon);
		lookImage = (ImageView) itemView.findViewById(ViewIds.image_look);
		lookText = (TextView) itemView.findViewById(ViewIds.tv_look);
		lookIconView = (ImageView) itemView.findViewById(ViewIds.img_look);

		//广告覆盖web
		coverWebView = itemView.findViewById(ViewIds.ad_cover_web);

		// Posting defers the compactMode check, so a value set after construction still applies.
		// Both casts require the views to sit in a RelativeLayout.
		adIcon.post(new Runnable() {
			@Override
			public void run() {
				/*
				 * 紧凑模式下去掉图标的边距
				 * */
				if (compactMode) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adIcon.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					adIcon.setLayoutParams(layoutParams);

					layoutParams = (RelativeLayout.LayoutParams)lookImage.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					lookImage.setLayoutParams(layoutParams);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		//自渲染
			final AdReportBody reportBody = new AdReportBody();
			// A fresh body is built on each tap from the current entity, the click is reported,
			// and then the click is handed to AdClickHandler.
			reportBody.setAdId(adEntity.getAdSlotId());
			reportBody.setAdSource(String.valueOf(202));
			reportBody.setAdType(adEntity.getPlacementId());
			reportBody.setPos(adEntity.getPosition());
			reportBody.setBuffer(1);
			reportBody.setReqId(adEntity.getRequestId());

		AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, reportBody);
		AdClickHandler.onAdViewClick(v.getContext(), v, adEntity, itemView);
	}
}
