/*
 * App-level adapter base that adds no members to MIPBaseAdapter.
 */
package com.ixlavik.jstlandroidphone.baseui;

import com.ixlavik.mipApplication.view.MIPBaseAdapter;

public class JSTLBaseAdapter extends MIPBaseAdapter {

}
