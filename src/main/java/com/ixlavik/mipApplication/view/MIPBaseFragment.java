package com.ixlavik.mipApplication.view;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public abstract class MIPBaseFragment extends Fragment {
}
