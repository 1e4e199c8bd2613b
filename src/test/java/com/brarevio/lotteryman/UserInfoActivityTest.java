/*
 * Tests the profile screen and the editors it starts: nickname, avatar upload, password change and
 * set, identity binding and bank card binding, all against the test server. openProfile logs in,
 * opens the main screen's "my" tab and the head panel, and waits until the profile shows the phone
 * number. The editors are started for a result, and returnTo passes each editor's result code back
 * to the profile. One test points the API host at a path whose replies are not JSON, to check that
 * each editor shows its error toast and stays open.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.uitl.ApiUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class UserInfoActivityTest extends AppTest {

    /** The profile screen as a user reaches it: "my" tab, then the head panel of the user center. */
    private UserInfoActivity openProfile() {
        // The user center shows this account's nickname once loaded, which the next wait relies
        // on.
        logIn("13800138000");
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> texts(main.getWindow().getDecorView()).contains("老球迷"));
        main.findViewById(R.id.headPnl).performClick();
        UserInfoActivity profile = launchNext(main);
        waitFor("the profile", () -> texts(profile.getWindow().getDecorView()).contains("13800138000"));
        return profile;
    }

    /** Finishes an editor the profile started for a result, handing the result back as the system does. */
    private void returnTo(Activity profile, Activity editor) {
        // An editor must have finished itself before its result is handed back.
        assertTrue(editor.isFinishing());
        // The editor's own intent stands for the request, and only the result code is passed, with
        // no data.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
    }

    @Test
    public void nicknameAndAvatar() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.nicknamePnl).performClick();
        NickNameActivity nickname = launchNext(profile);
        assertEquals("老球迷", ((TextView) nickname.findViewById(R.id.nicknameEt)).getText().toString());
        type(nickname, R.id.nicknameEt, "夜猫子");
        nickname.findViewById(R.id.sureBtn).performClick();
        // The server refuses a nickname already in use, and the editor stays open for another try.
        waitForToast("该昵称已被使用");
        type(nickname, R.id.nicknameEt, "看球老王");
        nickname.findViewById(R.id.sureBtn).performClick();
        waitForToast("修改成功");
        returnTo(profile, nickname);
        // Receiving the result makes the profile reload and show the new name.
        waitFor("the new nickname", () -> texts(profile.getWindow().getDecorView()).contains("看球老王"));

        // the gallery (through the TakePhoto stand-in) hands over a photo, the profile uploads it
        profile.findViewById(R.id.headImagePnl).performClick();
        // The head panel opens a chooser whose album button starts a get-content request.
        profile.findViewById(R.id.toAlbumBtn).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        // A real 64x64 JPEG is written so the profile can decode and upload a valid image.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The current latest dialog is kept so the upload's own loading dialog can be told apart
        // from it.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // once uploaded (its loading dialog shown and gone), the profile shows the photo from its
        // server address in the zoomable view
        waitFor("the upload", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // A new profile screen loads the avatar address from the server.
        UserInfoActivity reopened = launch(new Intent(profile, UserInfoActivity.class));
        // Clicks the photo on every poll; once the avatar address points under img/upload/, the
        // picture viewer it starts carries that address in its data extra.
        waitFor("the uploaded photo", () -> {
            reopened.findViewById(R.id.userphoto).performClick();
            Intent next = shadowOf(reopened).getNextStartedActivity();
            return next != null && next.getStringExtra("data").startsWith(server.base() + "img/upload/");
        });
    }

    @Test
    public void changePassword() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.pwPnl).performClick();
        PassWordActivity password = launchNext(profile);
        type(password, R.id.passWordEt, "abc999");
        type(password, R.id.newPassWordEt, "abc456");
        password.findViewById(R.id.sureBtn).performClick();
        // A wrong current password is refused by the server.
        waitForToast("原密码错误");
        type(password, R.id.passWordEt, "abc123");
        password.findViewById(R.id.sureBtn).performClick();
        waitForToast("修改密码成功");
        // A successful change ends the session.
        assertFalse(Session.isLoggedIn());
        returnTo(profile, password);
        // The profile closes itself on getting the editor's result after the logout.
        assertTrue(profile.isFinishing());
        // Logging in with the new password on the screen the editor started shows the change was
        // stored.
        logIn(launchNext(password), "13800138000", "abc456");
    }

    @Test
    public void setPasswordConfirmationMustMatch() {
        logIn("13800138000");
        // With the igval extra true, the second field is checked against the first on the screen
        // itself; the mismatch is refused before any request, so the session remains.
        PassWordActivity password = launch(new Intent(RuntimeEnvironment.getApplication(), PassWordActivity.class).putExtra("igval", true));
        type(password, R.id.passWordEt, "abc456");
        type(password, R.id.newPassWordEt, "abc465");
        password.findViewById(R.id.sureBtn).performClick();
        assertEquals("两次输入的密码不一致", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Session.isLoggedIn());
    }

    /** A reply that is no JSON (the server's error for every action here) is shown as a failure. */
    @Test
    public void unreadableRepliesShowTheirErrors() {
        logIn("13800138000");
        // apiHost is static, so every request after this line goes under the gone/ path.
        ApiUrls.apiHost = server.base() + "gone/";
        NickNameActivity nickname = launch(new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class));
        type(nickname, R.id.nicknameEt, "看球老王");
        nickname.findViewById(R.id.sureBtn).performClick();
        waitForToast("修改昵称异常");
        assertFalse(nickname.isFinishing());

        IdentityActivity identity = launch(new Intent(RuntimeEnvironment.getApplication(), IdentityActivity.class));
        type(identity, R.id.nameEt, "王小明");
        type(identity, R.id.idnEt, "11010519491231002X");
        identity.findViewById(R.id.sureBtn).performClick();
        // Binding an identity first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitForToast("绑定身份证异常");
        assertFalse(identity.isFinishing());

        PassWordActivity password = launch(new Intent(RuntimeEnvironment.getApplication(), PassWordActivity.class));
        type(password, R.id.passWordEt, "abc123");
        type(password, R.id.newPassWordEt, "abc456");
        password.findViewById(R.id.sureBtn).performClick();
        waitForToast("修改密码异常");
        // A failed password change keeps the user logged in.
        assertTrue(Session.isLoggedIn());
    }

    @Test
    public void identityThenBankCard() {
        logIn("13800138000");
        Intent bankcard = new Intent(RuntimeEnvironment.getApplication(), BankcardActivity.class);
        BankcardActivity first = launch(bankcard);
        // Without a bound identity, the bank card screen shows a toast, finishes and starts the
        // identity screen.
        waitForToast("请先实名认证");
        assertTrue(first.isFinishing());
        IdentityActivity identity = launchNext(first);
        type(identity, R.id.nameEt, "王小明");
        // This number differs from the accepted one only in its last character and is refused by
        // the server.
        type(identity, R.id.idnEt, "110105194912310021");
        identity.findViewById(R.id.sureBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitForToast("身份证号码有误");
        type(identity, R.id.idnEt, "11010519491231002X");
        identity.findViewById(R.id.sureBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitForToast("绑定身份证成功");
        assertTrue(identity.isFinishing());

        BankcardActivity card = launch(bankcard);
        waitFor("the bound name", () -> "王小明".equals(((TextView) card.findViewById(R.id.bindNameTv)).getText().toString()));
        // A credit card number is refused, since only debit cards can be bound.
        type(card, R.id.bankNumEt, "6259061234567896");
        card.findViewById(R.id.sureBtn).performClick();
        waitForToast("不支持信用卡，请绑定储蓄卡");
        // The field is cleared first so the new number is not appended to the old one.
        type(card, R.id.bankNumEt, "");
        type(card, R.id.bankNumEt, "6222021234567890128");
        // The field groups digits in fours as they are typed: 19 digits show as 4+4+4+4+3.
        assertEquals("6222 0212 3456 7890 128", ((TextView) card.findViewById(R.id.bankNumEt)).getText().toString());
        // The first click looks up the bank for the number; the second one binds the card.
        card.findViewById(R.id.sureBtn).performClick();
        waitFor("the bank", () -> "中国工商银行".equals(((TextView) card.findViewById(R.id.bankcardType)).getText().toString()));
        card.findViewById(R.id.sureBtn).performClick();
        waitForToast("绑定银行卡成功");
        assertTrue(card.isFinishing());
    }
}
