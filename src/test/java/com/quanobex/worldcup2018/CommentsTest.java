/*
 * Walks the Comments page of MatchDetailActivity for match 11. It opens the detail screen, moves
 * the pager to index 2, then checks the name dialog's refusals, sending, liking, renaming, and
 * finally that a destroyed activity's list stops growing. The helpers read the list's last row,
 * where each new comment is expected, and read toasts through ShadowToast.
 */
package com.quanobex.worldcup2018;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Comments page of a match, through the Firebase stand-in. */
public class CommentsTest extends AppTestBase {
    private View page;

    private AlertDialog nameDialog(String title) {
        // The name dialog opens by itself, so this takes the latest dialog; its title tells
        // creating a name from changing it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        return dialog;
    }

    /** Types the name and presses the dialog's OK; gives the toast shown, if any. */
    private static String enterName(AlertDialog dialog, String name) {
        // Resetting first means a null result shows that this press raised no toast, rather than
        // returning an older one.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.edtRename)).setText(name);
        dialog.findViewById(R.id.btnOk).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private View lastRow() {
        RecyclerView list = page.findViewById(R.id.rcvComment);
        // The last adapter position is where a sent comment is expected; the result is null while
        // that row has no view.
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    private String lastRowText(int id) {
        // Giving null instead of failing while the row isn't laid out lets waitFor keep polling.
        return lastRow() == null ? null : ((TextView) lastRow().findViewById(id)).getText().toString();
    }

    private void send(String comment) {
        ((EditText) page.findViewById(R.id.edtContent)).setText(comment);
        page.findViewById(R.id.btnSend).performClick();
        // The row shows up only after later looper work, so this polls until the last row's
        // content is this comment.
        waitFor("comment " + comment, () -> comment.equals(lastRowText(R.id.tvContent)));
    }

    @Test
    public void commentsAskANameThenShowSentCommentsLikesAndRename() throws Exception {
        SharedPreferencesUtility.instance = null;
        Bundle data = new Bundle();
        // The match id goes inside a Bundle under the "data" extra.
        data.putString("match_id", "11");
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("data", data)).setup();
        MatchDetailActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.vpMatchDetail);
        waitFor("match pages", () -> pager.getAdapter() != null);
        // Index 2 is the Comments page; the wait also needs the name dialog, which opens because
        // the preferences were cleared above.
        pager.setCurrentItem(2);
        waitFor("comments page", () -> activity.findViewById(R.id.rcvComment) != null
                && ShadowAlertDialog.getLatestDialog() != null);
        page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();

        // a name is asked first; blank and spaces-only are refused
        AlertDialog dialog = nameDialog("Create your name");
        page.findViewById(R.id.btnSend).performClick();
        assertEquals("Please set your name first", ShadowToast.getTextOfLatestToast());
        assertEquals("The name can't be blank", enterName(dialog, ""));
        assertEquals("The name can't be only spaces", enterName(dialog, "   "));
        // Refused names leave the dialog open, and only a valid name closes it.
        assertTrue(dialog.isShowing());
        enterName(dialog, "Ann");
        assertFalse(dialog.isShowing());

        // an empty comment is not sent; a sent one shows with its name and time
        page.findViewById(R.id.btnSend).performClick();
        assertEquals("Please write a comment first", ShadowToast.getTextOfLatestToast());
        send("What a game");
        assertEquals("Ann", lastRowText(R.id.tvName));
        // The time is relative to now, for example "3 sec. ago".
        assertTrue(lastRowText(R.id.tvTime), lastRowText(R.id.tvTime).matches("\\d+ sec\\. ago"));
        assertEquals("0", lastRowText(R.id.tvNumberLike));

        // like, then unlike
        lastRow().findViewById(R.id.btnLike).performClick();
        // Each tap toggles the like, so the count goes from 0 to 1 and back to 0.
        waitFor("one like", () -> "1".equals(lastRowText(R.id.tvNumberLike)));
        lastRow().findViewById(R.id.btnLike).performClick();
        waitFor("no like", () -> "0".equals(lastRowText(R.id.tvNumberLike)));

        // rename: later comments carry the new name
        page.findViewById(R.id.btnRename).performClick();
        dialog = nameDialog("Change your name");
        // The change dialog is filled in with the current name.
        assertEquals("Ann", ((EditText) dialog.findViewById(R.id.edtRename)).getText().toString());
        enterName(dialog, "Bob");
        send("Second half now");
        assertEquals("Bob", lastRowText(R.id.tvName));

        // pulled twice, then closed: the page no longer follows the match's comments
        pull(page.findViewById(R.id.srlComment));
        pull(page.findViewById(R.id.srlComment));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> shown = ((RecyclerView) page.findViewById(R.id.rcvComment)).getAdapter();
        // The item count is taken after the pulls and before closing, as the baseline the write
        // below must not change.
        int count = shown.getItemCount();
        controller.pause().stop().destroy();
        // The new comment is written straight into match 11's data after destroy; the old adapter
        // keeping its count shows the page stopped listening.
        FirebaseDatabase.getInstance().getReference().child("World Cup").child("HicomSolution").child("11")
                .child("User").push().child("content").setValue("Full time");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, shown.getItemCount());
    }
}
