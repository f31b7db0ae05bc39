/*
 * Receives the phone and code from the bind-phone dialog, stores them on the reservation owner,
 * then starts its reservation submission.
 */
package com.ralvovan.ui;

class PhoneVerifyCallback implements BindPhoneDialog.BindPhoneListener {
  final AdvisorReservation owner;

  PhoneVerifyCallback(AdvisorReservation owner) {
    this.owner = owner;
  }

  @Override
  public void onSubmit(String arg0, String arg1) {
    this.owner.phone = arg0;
    this.owner.verifyCode = arg1;
    this.owner.submitReservation();
  }
}
