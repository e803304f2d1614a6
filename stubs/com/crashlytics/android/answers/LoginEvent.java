/*
 * Stand-in for Crashlytics Answers' LoginEvent (not served): a sign-in and whether it succeeded.
 */
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    public LoginEvent() {
        super("Login");
    }

    public LoginEvent putSuccess(boolean success) {
        return putAttribute("success", success);
    }
}
