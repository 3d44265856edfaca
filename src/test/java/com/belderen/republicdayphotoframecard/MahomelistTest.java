/*
 * Launches Mahomelist under Robolectric and checks the list it shows: four rows, and the second
 * row's caption and image. It then checks that tapping that row's card queues a start of
 * PhotoDetailActivity, which is read from the shadow rather than run.
 */
package com.belderen.republicdayphotoframecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card list, built from the bundled XML on first open. */
@RunWith(RobolectricTestRunner.class)
public class MahomelistTest {
    @Test
    public void listShowsTheMorningRowsAndATapOpensThatCard() {
        Mahomelist list = Robolectric.buildActivity(Mahomelist.class).setup().get();
        // Drains the main looper so posted work has run before the rows are read;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.list);
        assertEquals(4, rows.getAdapter().getItemCount());

        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        assertEquals("Proud to be Indian", ((TextView) second.itemView.findViewById(R.id.txtCaption)).getText().toString());
        ImageView image = second.itemView.findViewById(R.id.imgItem);
        assertEquals(R.drawable.img2, shadowOf(image.getDrawable()).getCreatedFromResId());

        second.itemView.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), open.getComponent().getClassName());
        // Adapter position 1 sends id 2, so the id is not the zero-based position.
        assertEquals(2, open.getIntExtra("id", 0));
    }
}
