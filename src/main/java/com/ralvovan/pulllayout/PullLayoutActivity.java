/*
 * An abstract activity base that only extends BaseActivity and adds no members.
 */
package com.ralvovan.pulllayout;

import com.ralvovan.base.BaseActivity;

public abstract class PullLayoutActivity extends BaseActivity {

}
