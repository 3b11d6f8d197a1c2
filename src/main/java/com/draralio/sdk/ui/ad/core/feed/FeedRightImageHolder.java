/*
 * Binds one feed ad into an item with a cover at 35% of the screen width beside the title and
 * description. bindAd resets the views, loads the cover and always sizes it from the image's own
 * aspect ratio, and then lets the entity's strategy attach a view into playerLayout. If nothing is
 * attached it self-renders: it reports the show once per entity and sets a click listener that
 * reports the click and delegates it to AdClickHandler. The listener reuses the report body
 * captured during the bind.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import ad.entity.AdEntity;
import app.ad.core.AspectRatioUtil;
import app.image.ImageLoader;
import app.image.ImageUtils;

public class FeedRightImageHolder extends AdViewHolder {

	private ViewGroup contentLayout;
	public ImageView coverImage;
	public ImageView playButton;
	public ViewGroup playerLayout;
	public TextView titleText;
	public TextView descText;
	private View rootView;
	private ViewGroup totalLayout;

	public FeedRightImageHolder(View itemView) {
		super(itemView);
		initViews();
	}

	public static RecyclerView.ViewHolder create(ViewGroup parent) {
		// With a null root the item's root layout attributes are not turned into layout params at
		// inflate time.
		FeedRightImageHolder holder = new FeedRightImageHolder(View.inflate(parent.getContext(), R.layout.yl_item_right_img_ad, null));
		return holder;
	}

	/**
	 * Rounds half up: 20 dp at density 3 gives (int)(60 + 0.5) = 60.
	 */
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void bindItem(int position, Object data) {
		if (data instanceof AdEntity) {
			bindAd((AdEntity) data);
		}
	}

	@Override
	public void bindAd(AdEntity pairEntity) {
		// An entity with no material hides the whole item and keeps the previous adEntity.
		if (pairEntity == null || pairEntity.getMaterials() == null || pairEntity.getMaterials().size() == 0) {
			rootView.setVisibility(View.GONE);
			return;
		}

		if(!showLabel) {
			// The play button stays in the layout as INVISIBLE, so its space is kept.
			playButton.setVisibility(View.INVISIBLE);
		}

		rootView.setVisibility(View.VISIBLE);
		boolean bindSuccess = false;
		adEntity = pairEntity;
		final AdEntity.Material material = pairEntity.getMaterials().get(0);

		//设置标题、描述
		titleText.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
		descText.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());

		//设置封面图
		if (TextUtils.isEmpty(material.getPreviewUrl())) {
			// With no preview the cover is collapsed to height 0 and shows a placeholder.
			int totalWidth = ScreenUtils.getScreenWidth(titleText.getContext());
			ViewGroup.LayoutParams params = coverImage.getLayoutParams();
			params.width = (int)(totalWidth * 0.35);
			params.height = 0;
			coverImage.setLayoutParams(params);
			coverImage.setImageResource(AdResDrawable.yl_ui_bg_video_place_holder);
		} else {
			ImageLoader.loadWithCallback(coverImage, material.getPreviewUrl(), ImageUtils.dpToPx(coverImage.getContext(), 10.0F), new ImageLoader.DrawableSizeCallback() {
				@Override
				public void onDrawableReady(Drawable drawable, int width, int height) {
					int totalWidth = ScreenUtils.getScreenWidth(titleText.getContext());
					// The ratio always comes from the image, with no 16:9 default. On a 1080 px
					// screen the width is (int)(1080 * 0.35) = 378, and the height is 378 divided
					// by that ratio.
					float ratio = AspectRatioUtil.calculateAspectRatio(width, height);
					ViewGroup.LayoutParams params = coverImage.getLayoutParams();
					params.width = (int)(totalWidth * 0.35);
					params.height = (int) (totalWidth * 0.35 / ratio);
					coverImage.setLayoutParams(params);
					coverImage.setImageDrawable(drawable);
					if (sizeListener != null) {
						// The reported height adds 20 dp, and the reported width is the image's
						// own width.
						sizeListener.onSizeChanged(width,params.height + dpToPx(coverImage.getContext(), 20));
					}
				}
			});
		}

		//复位
		coverImage.setVisibility(View.VISIBLE);
		// Clears any player left from the previous item on this recycled holder.
		playerLayout.setVisibility(View.INVISIBLE);
		playerLayout.removeAllViews();
		updateLabel();

		pairEntity.notifyExposure(itemView);

		if (pairEntity.getStrategy() != null) {
			// Only alliance 20 counts as third-party: the strategy's view goes into playerLayout
			// and the self-rendered root is hidden.
			boolean isThirdAd = pairEntity.getAdSource() != null && pairEntity.getAdSource().getAlliance() == 20;
			if (isThirdAd) {
				rootView.setVisibility(View.GONE);
				playerLayout.setVisibility(View.VISIBLE);
				playerLayout.removeAllViews();
			} else {
				rootView.setVisibility(View.VISIBLE);
				playerLayout.setVisibility(View.GONE);
			}
			itemView.setOnClickListener(null);
			bindSuccess = pairEntity.getStrategy().attachAdView(isThirdAd, this.adEntity, playerLayout, itemView);
			/* 按广告宽高比例回调尺寸
			 *
			 * */
			if (sizeListener != null && pairEntity.getWidth() != 0 && pairEntity.getHeight() != 0) {
				// For example, screen width 1080 and a 600x250 ad give 1080 * 250 / 600 = 450.
				sizeListener.onSizeChanged(ScreenUtils.getScreenWidth(titleText.getContext()), (int) (ScreenUtils.getScreenWidth(titleText.getContext()) * pairEntity.getHeight() / pairEntity.getWidth()));
			}
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
		//自渲染
		if (!bindSuccess) {
			final AdReportBody reportBody = new AdReportBody();
			reportBody.setAdId(adEntity.getAdSlotId());
			reportBody.setAdSource(String.valueOf(202));
			reportBody.setAdType(adEntity.getPlacementId());
			reportBody.setPos(adEntity.getPosition());
			reportBody.setBuffer(1);
			reportBody.setReqId(adEntity.getRequestId());

			// The show is reported first and the completed flag is set afterwards, so later binds
			// of the same entity skip the report.
			if (!adEntity.getCompleted()) {
				AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, reportBody);
				adEntity.setCompleted(true);
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The body built at bind time is reused for every click on this bind.
					AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, reportBody);
					AdClickHandler.onAdViewClick(itemView.getContext(), v, adEntity, itemView);
				}
			});
		}
	}

	@Override
	public int getItemHeight() {
		// A fixed 100 dp, independent of the cover size computed in bindAd.
		return ScreenUtils.dp2px(itemView.getContext(), 100);
	}

	public void initViews() {
		contentLayout = (ViewGroup) itemView.findViewById(ViewIds.layout_content);
		coverImage = (ImageView) itemView.findViewById(ViewIds.still);
		playerLayout = itemView.findViewById(ViewIds.layout_player);
		titleText = (TextView) itemView.findViewById(ViewIds.tv_ad_title);
		descText = (TextView) itemView.findViewById(ViewIds.tv_ad_desc);
		playButton = (ImageView) itemView.findViewById(ViewIds.iv_media_play);
		totalLayout = itemView.findViewById(ViewIds.layout_total);
		rootView = itemView.findViewById(ViewIds.layout_root);
	}
}
