package com.bratanor.user.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.user.CommonUserProxy;
import com.bratanor.user.DefaultCommonUserProxy;
import com.bratanor.user.helper.LoyaltyErrorHandler;
import com.bratanor.user.repositories.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the screens that work with the signed-in user. When the terms re-approval returns
 * RESULT_OK, the call that failed for unapproved terms runs again.
 */
public abstract class CommonUserBrataNorActivity extends DefaultBratanorActivity {

    /** The app's user proxy; a plain field, as subclasses declare a property of the same name. */
    protected CommonUserProxy<?> commonUserProxy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        commonUserProxy = DefaultCommonUserProxy.getInstance(getApplicationContext()).getCommonUserProxy();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoyaltyErrorHandler.REQUEST_CODE_RE_APPROVAL && resultCode == RESULT_OK) {
            Function0<Unit> retry = UserRepository.getInstance(this).getRequestCodeMap().remove(requestCode);
            if (retry != null) {
                retry.invoke();
            }
        }
    }
}
