/*
 * Opens the News list from drawer row 4 and waits for three cards. It then checks the second
 * card's title, description and publication date. Tapping that card must produce an ACTION_VIEW
 * intent for the article's link, which Robolectric records instead of launching.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanobex.worldcup2018.AppTestBase;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** News. */
public class NewsTest extends AppTestBase {

    @Test
    public void newsCardsShowAndATapOpensTheArticle() {
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) openDrawerRow(main, 4).getView().findViewById(R.id.rcvNews);
        waitFor("news", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("News", main.getSupportActionBar().getTitle());
        View card = row(list, 1);
        assertEquals("Late winner in Ekaterinburg|A goal in the 89th minute decides a tight game.|Fri, 15 Jun 2018 18:30",
                text(card, R.id.txtTitleNewsItem) + "|" + text(card, R.id.txtDesNewsItem) + "|" + text(card, R.id.txtPubdateNewsItem));

        tapRow(list, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The article opens through the platform's ACTION_VIEW intent, not through a screen inside
        // the app.
        assertEquals("https://news.example/late-winner", opened.getDataString());
    }
}
