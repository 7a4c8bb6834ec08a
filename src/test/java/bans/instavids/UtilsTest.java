package bans.instavids;

import static org.junit.Assert.*;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bans.instavids.utils.MathUtils;
import bans.instavids.utils.Space;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void logWritesEachLevelAndSplitsLongErrors() {
        // 4500 characters are logged in 2000-character pieces: 2000, 2000, then 500.
        bans.instavids.log.Log.e("long", "x".repeat(4500));
        assertEquals(List.of(2000, 2000, 500), ShadowLog.getLogsForTag("long").stream()
                .map(item -> item.msg.length()).collect(Collectors.toList()));

        bans.instavids.log.Log.i("levels", "i");
        bans.instavids.log.Log.d("levels", "d");
        bans.instavids.log.Log.v("levels", "v");
        bans.instavids.log.Log.w("levels", "w");
        // Each helper logs at its own level, in call order.
        assertEquals(List.of(Log.INFO, Log.DEBUG, Log.VERBOSE, Log.WARN), ShadowLog.getLogsForTag("levels").stream()
                .map(item -> item.type).collect(Collectors.toList()));

        String trace = bans.instavids.log.Log.error_print("meth", new IllegalStateException("boom"));
        assertTrue(trace.contains("IllegalStateException: boom"));
        // error_print returns the stack trace and also logs it, prefixed "Exception: ", under the
        // given tag.
        assertEquals("Exception: " + trace, ShadowLog.getLogsForTag("meth").get(0).msg);
    }

    @Test
    public void pointInTriangleHoldsForBothWindings() {
        // A right triangle with legs of 10: (2,2) is inside since 2+2 < 10, and (8,8) lies beyond
        // the hypotenuse since 8+8 > 10.
        PointF a = new PointF(0, 0), b = new PointF(10, 0), c = new PointF(0, 10);
        assertTrue(MathUtils.pointInTriangle(new PointF(2, 2), a, b, c));
        // The same vertices in the other order reverse the winding, and the result must not
        // change.
        assertTrue(MathUtils.pointInTriangle(new PointF(2, 2), a, c, b));
        assertFalse(MathUtils.pointInTriangle(new PointF(8, 8), a, b, c));
        assertFalse(MathUtils.pointInTriangle(new PointF(8, 8), a, c, b));
    }

    @Test
    public void spacePadsInnerItemsOnlyAndTopsItemOne() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(parent.getContext());
                // With a height of 10, all 4 items fit in 1000 px, so each has a laid-out child.
                item.setMinimumHeight(10);
                return new RecyclerView.ViewHolder(item) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 4; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 1000);
        Space space = new Space(5);
        // Rect is left, top, right, bottom: the first and last items get no offset, item 1 gets 5
        // on every side, and item 2 gets 5 everywhere but the top.
        Rect[] expected = {new Rect(), new Rect(5, 5, 5, 5), new Rect(5, 0, 5, 5), new Rect()};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            Rect offsets = new Rect();
            // The offsets depend on the child's adapter position within the list.
            space.getItemOffsets(offsets, list.getChildAt(i), list, new RecyclerView.State());
            assertEquals("item " + i, expected[i], offsets);
        }
    }
}
