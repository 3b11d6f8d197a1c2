package com.draralio.sdk.uibase.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments (feed, video, comment list).
 */
public class BaseFragment extends Fragment {
}
