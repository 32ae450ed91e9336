/*
 * Abstract app-level activity base that adds no members to MIPBaseActivity.
 */
package com.ixlavik.jstlandroidphone.baseui;

import com.ixlavik.mipApplication.view.MIPBaseActivity;

public abstract class JSTLBaseActivity extends MIPBaseActivity{
}
