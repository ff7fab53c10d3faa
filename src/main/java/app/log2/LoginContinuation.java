/*
 * Continuation for LoginFragment.completeLogin; on resume it records the value and the label, then
 * calls completeLogin again with itself.
 */
package app.log2;

import com.ixdenix.ags.ui.mine.LoginFragment;

import continuations.ContinuationImpl2;

public final class LoginContinuation extends ContinuationImpl2 {
    /**
     * This mutable slot is separate from the final loginFragment that the resume call goes to.
     */
    public LoginFragment fragment;
    public final LoginFragment loginFragment;
    public Object result;
    public int label;

    public LoginContinuation(LoginFragment loginFragment, ContinuationImpl2 completion) {
        super(completion);
        this.loginFragment = loginFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // The three leading arguments are always null on this resume path.
        return this.loginFragment.completeLogin(null, null, null, this);
    }
}
