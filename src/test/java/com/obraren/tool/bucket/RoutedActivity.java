package com.obraren.tool.bucket;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/** A test-only route: ARouter's processor writes its table under the test module "apptest". */
@Route(path = "/apptest/routed")
public class RoutedActivity extends Activity {
}
