/*
 * Stand-in for Crashlytics Answers' SignUpEvent (not served): a registration and whether it
 * succeeded.
 */
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    public SignUpEvent() {
        super("Sign Up");
    }

    public SignUpEvent putSuccess(boolean success) {
        return putAttribute("success", success);
    }
}
