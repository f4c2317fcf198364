/*
 * Drives the account screens under Robolectric against the stub server that AppTest shares. Each
 * test types into fields and clicks views, then checks toasts, stored preferences, started intents
 * and the server's own state. Form tests use refused to show that a bad field stops before any
 * request, because no loading dialog appears. Flow tests poll with waitFor until the reply has
 * been handled on the paused main looper. Results are also confirmed apart from the UI by calling
 * the app's Api directly with blockingFirst, for example logging in with the new password after a
 * reset.
 */
package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.retrofit.Api;
import com.dalbetra.baselib.retrofit.RetrofitUtil;
import com.dalbetra.baselib.util.SpUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtatra.xf.activity.AboutActivity;
import com.obtatra.xf.activity.EditActivity;
import com.obtatra.xf.activity.FeedbackActivity;
import com.obtatra.xf.activity.LoginActivity;
import com.obtatra.xf.activity.PrivacyActivity;
import com.obtatra.xf.activity.RegisterActivity;
import com.obtatra.xf.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Jobs 14 to 17 and 19: login, register, reset password, edit profile, about, feedback, privacy. */
public class AccountTest extends AppTest {

    /**
     * Returns the same Retrofit Api the app uses, so checks made after a flow go to the stub
     * server the app talked to.
     */
    private static Api api() {
        return RetrofitUtil.getInstance().Api();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button and expects this message, with no request (no loading dialog) sent. */
    private static void refused(Activity activity, int button, String toast) {
        click(activity, button);
        // Robolectric resets the latest dialog between tests. A null here therefore means no
        // dialog has been shown in this test yet, and a refused call made after any earlier dialog
        // would fail.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        // AppTest.login names 13900000001 as the seeded user with id 1. The id asserts below rely
        // on that account.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_author, "13900000001");
        type(login, R.id.et_password, "123456");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.tv_login);
        // Login is asynchronous, so the test polls until the stored login state flips, which
        // happens once the reply has been handled.
        waitFor(() -> SpUtils.getLoginState(context()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SpUtils.getUserInfo(context()).getId());
        // getAccount returns a list. Its first entry being id 1 shows the account was recorded as
        // well as the current user.
        assertEquals(1, SpUtils.getAccount(context()).get(0).getId());
        // next gives the intent the login screen started, and it must target MainActivity.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void loginFormChecksEachFieldAndSendsNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_password, "123456");
        // Here the phone is empty and the password is filled, so the phone check is reached first.
        refused(login, R.id.tv_login, "请输入手机号");
        // Ten digits, one short of eleven, fail the format check.
        type(login, R.id.et_author, "1390000000");
        refused(login, R.id.tv_login, "手机号格式不正确");
        type(login, R.id.et_author, "13900000001");
        // With a valid phone and an emptied password, the password check is reached.
        type(login, R.id.et_password, "");
        refused(login, R.id.tv_login, "请输入密码");
        type(login, R.id.et_password, "123456");
        // Every field is valid and only the agreement checkbox is unset, so this is the last gate
        // before sending.
        refused(login, R.id.tv_login, "请先阅读同意用户协议与隐私政策");
        // Sleeping and then idling gives any stray request time to answer before the negative
        // asserts below.
        Thread.sleep(300);
        idle(100);
        assertFalse(SpUtils.getLoginState(context()));
        assertNull(next(login));
    }

    @Test
    public void registerWithSentCodeCreatesAccount() throws Exception {
        String phone = "13730000001";
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_code);
        // The app gets only a success reply, so the code is read from the server with codeSentTo
        // once the server has recorded it.
        waitFor(() -> server.codeSentTo(phone) != null);
        type(register, R.id.et_code, server.codeSentTo(phone));
        type(register, R.id.et_password, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        click(register, R.id.tv_register);
        // The register screen finishes itself on success, which ends the wait.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the Api with abc123 proves the account exists on the server with that
        // password. blockingFirst waits for the reply on the test thread.
        assertTrue(api().login(phone, "abc123", 1, "okex", "000000").blockingFirst().isSuccess());
    }

    @Test
    public void codeButtonCountsDownSixtySecondsThenSendsAgain() throws Exception {
        String phone = "13730000002";
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_code);
        // The sent toast follows the reply, so the countdown is already running when the wait
        // ends.
        waitFor(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.codeSentTo(phone);
        // One virtual second on the paused looper moves the label to 59s.
        idle(1000);
        assertEquals("59s后重试", text(register, R.id.tv_get_code));
        // A click during the countdown must not request a new code. The assert below checks that
        // the server's code is unchanged.
        click(register, R.id.tv_get_code);
        Thread.sleep(300);
        // 1 + 58 = 59 seconds have elapsed, leaving 1s on the label.
        idle(58000);
        assertEquals("1s后重试", text(register, R.id.tv_get_code));
        assertEquals(code, server.codeSentTo(phone));
        // The sixtieth second ends the countdown and restores the original label.
        idle(1000);
        assertEquals("获取验证码", text(register, R.id.tv_get_code));
        click(register, R.id.tv_get_code);
        // The button works again, so a fresh code replaces the old one on the server. This relies
        // on the server not issuing the same code twice.
        waitFor(() -> !code.equals(server.codeSentTo(phone)));
    }

    @Test
    public void registerAndResetFormsCheckFieldsAndSendNothing() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // A ten-digit phone makes the get-code button refuse on format before sending.
        type(register, R.id.et_phone, "1373000000");
        click(register, R.id.tv_get_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13730000004");
        type(register, R.id.et_password, "123456");
        // Phone and password are set and the code is empty.
        refused(register, R.id.tv_register, "请输入验证码");
        type(register, R.id.et_code, "123456");
        refused(register, R.id.tv_register, "请先阅读同意用户协议与隐私政策");
        // A second screen is started in the same test. Its get-code button checks for an empty
        // phone.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        refused(reset, R.id.tv_get_code, "请输入手机号");
        type(reset, R.id.et_phone, "13900000001");
        type(reset, R.id.et_code, "123456");
        // Phone and code are set while the password is empty.
        refused(reset, R.id.tv_reset, "请输入密码");
        Thread.sleep(300);
        idle(100);
        // The server never recorded a code for the ten-digit number, so the refused code request
        // sent nothing.
        assertNull(server.codeSentTo("1373000000"));
        // Neither screen may have finished, since every action here was refused.
        assertFalse(register.isFinishing() || reset.isFinishing());
    }

    @Test
    public void resetPasswordWithSentCodeLetsNewPasswordLogIn() throws Exception {
        String phone = "13730000003";
        // newUser registers this phone with password 123456, so the reset has to replace an
        // existing password.
        newUser(phone);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        type(reset, R.id.et_phone, phone);
        click(reset, R.id.tv_get_code);
        waitFor(() -> server.codeSentTo(phone) != null);
        type(reset, R.id.et_code, server.codeSentTo(phone));
        type(reset, R.id.et_password, "654321");
        click(reset, R.id.tv_reset);
        waitFor(reset::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // Logging in with 654321 works only if the reset reached the server.
        assertTrue(api().login(phone, "654321", 1, "okex", "000000").blockingFirst().isSuccess());
    }

    @Test
    public void editUploadsPickedAvatarThenUpdatesNameAndSignature() throws Exception {
        // A fresh user is saved as logged in before the edit screen starts, the same way
        // AppTest.loginAs does it.
        User user = newUser("13730000005");
        SpUtils.saveUserInfo(context(), user);
        SpUtils.saveLoginState(true, context());
        EditActivity edit = start(EditActivity.class);
        // Name and signature are each edited in a dialog with an et_msg field and a tv_sure
        // button. The latest dialog is fetched again for each one.
        click(edit, R.id.tv_nick_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("新名字");
        dialog.findViewById(R.id.tv_sure).performClick();
        click(edit, R.id.tv_signature);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("新签名");
        dialog.findViewById(R.id.tv_sure).performClick();
        // The nickname label changes locally before anything is sent.
        assertEquals("新名字", text(edit, R.id.tv_nick_name));

        click(edit, R.id.iv_head);
        // Tapping the head starts a picker. Its intent is kept so the test can answer it.
        Intent pick = next(edit);
        File file = new File(context().getCacheDir(), "head.jpg");
        // Writes a small file so the upload has real bytes to send.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        media.setFileName("head.jpg");
        // The picked media is returned as the picker's result, packed by PictureSelector, so the
        // edit screen takes head.jpg as the new head.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The header button starts the upload, and the view then sends updateUser. Finishing the
        // screen marks the end of both.
        click(edit, R.id.tv_right_head);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The user is read back from the server to prove that name, signature and head were all
        // saved.
        User saved = api().getUser(user.getId()).blockingFirst().getData();
        assertEquals("新名字", saved.getNickName());
        assertEquals("新签名", saved.getSignature());
        // The head must be a stub-server URL under /files/ ending in the uploaded file name. The
        // message argument prints the actual value on failure.
        assertTrue(saved.getHead(), saved.getHead().startsWith(server.url() + "/files/") && saved.getHead().endsWith("head.jpg"));
    }

    @Test
    public void aboutShowsVersionAndChecksUpdate() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("当前版本v1.0.0", text(about, R.id.tv_version));
        click(about, R.id.rl_update);
        // One virtual second of looper time is enough for the update check's toast, without
        // polling through waitFor.
        idle(1000);
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksPhoneAndContentThenSucceeds() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        type(feedback, R.id.et_content, "很好用");
        // Content is filled and the phone is empty.
        refused(feedback, R.id.tv_right_head, "请输入手机号");
        type(feedback, R.id.et_phone, "1373000000");
        // Ten digits fail the format check, as in the login form.
        refused(feedback, R.id.tv_right_head, "手机号格式不正确");
        type(feedback, R.id.et_phone, "13730000006");
        type(feedback, R.id.et_content, "");
        refused(feedback, R.id.tv_right_head, "请输入反馈内容");
        type(feedback, R.id.et_content, "很好用");
        // This uses idle rather than waitFor, so the success toast and the finish must come within
        // one virtual second of the click.
        click(feedback, R.id.tv_right_head);
        idle(1000);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyLinksLoadTheirAssetPages() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        int[] links = {R.id.tv_privacy, R.id.tv_agree};
        // Index i pairs each link with its asset page and its screen title.
        String[] pages = {"privacy.html", "agreement.html"}, titles = {"隐私政策", "用户协议"};
        for (int i = 0; i < 2; i++) {
            click(login, links[i]);
            // PrivacyActivity is started with the exact intent the login screen fired, so that
            // intent's extras choose the page and the title.
            PrivacyActivity page = start(PrivacyActivity.class, next(login));
            assertEquals(titles[i], text(page, R.id.tv_title_head));
            WebView web = page.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            // Opening the asset throws if the page is missing from the app's assets. Closing it
            // straight away releases the stream.
            context().getAssets().open(pages[i]).close();
        }
    }
}
