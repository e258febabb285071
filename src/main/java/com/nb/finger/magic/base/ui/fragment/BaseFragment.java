package com.nb.finger.magic.base.ui.fragment;

import androidx.fragment.app.Fragment;

/** Base of the app's pages. */
public class BaseFragment extends Fragment {
}
