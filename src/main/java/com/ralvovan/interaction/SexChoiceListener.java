/*
 * Passes the index chosen in a ChoiceDialog to its UserProfileNavigator's sendMessage.
 */
package com.ralvovan.interaction;

import com.ralvovan.view.ChoiceDialog;

class SexChoiceListener implements ChoiceDialog.ChoiceListener {
	final UserProfileNavigator owner;
	SexChoiceListener(UserProfileNavigator owner){
		this.owner = owner;
	}
	@Override
	public void onChoice(int which) {
		owner.sendMessage(which);
	}
}
