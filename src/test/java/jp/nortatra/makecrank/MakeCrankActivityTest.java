/*
 * Runs the crank app under Robolectric with native graphics. start takes the launch intent from
 * the manifest and takes the activity through setup. find walks the view tree in order, so
 * EditTexts come back in parameter row order. confirm sets text and fires Done, the same path a
 * user takes to reach edit. The tests check the default values and headings, write a PNG of the
 * whole form, check an edit with Crank's rules and an empty entry, and check that the drawing view
 * gets new lines.
 */
package jp.nortatra.makecrank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.nortatra.makething.MakeThingActivity;
import jp.nortatra.math.Point2DFloat;

/** Starts the app as Android does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeCrankActivityTest {

    static Activity start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails when the manifest names no launcher activity for the package.
        assertNotNull(intent);
        // setup takes the activity through create, start and resume, so onCreate has built the
        // form.
        return Robolectric.buildActivity(MakeCrankActivity.class, intent).setup().get();
    }

    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // The view comes before its children, depth first, matching the order addView placed them.
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static List<EditText> fields(Activity activity) {
        return find(root(activity), EditText.class, new ArrayList<>());
    }

    static void confirm(EditText field, String text) {
        field.setText(text);
        // TextView.onEditorAction passes Done to the listener that MakeThingActivity set, which
        // calls edit.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void startShowsTheParametersAndBothViews() throws Exception {
        Activity activity = start();
        assertEquals(MakeCrankActivity.class, activity.getClass());
        List<String> values = new ArrayList<>(), headings = new ArrayList<>();
        for (EditText field : fields(activity))
            values.add(field.getText().toString());
        // The twelve defaults as each row's pattern formats them.
        assertArrayEquals(new String[]{"16", "0", "36", "12", "0", "32", "60", "20", "18", "0", "1", "10"}, values.toArray());
        // Only group headings are set bold in MakeThingActivity, so bold text marks a heading.
        for (TextView text : find(root(activity), TextView.class, new ArrayList<>()))
            if (text.getTypeface() == Typeface.DEFAULT_BOLD)
                headings.add(text.getText().toString());
        assertArrayEquals(new String[]{"crank Shaft", "crank pin", "arm", "balance weight", "other"}, headings.toArray());
        // One of each view, so the crank is a Drawing as well as a Modeling.
        assertEquals(1, find(root(activity), MakeThingActivity.DrawingView.class, new ArrayList<>()).size());
        assertEquals(1, find(root(activity), MakeThingActivity.ModelView.class, new ArrayList<>()).size());

        // what the screen shows, for a person to look at
        View content = activity.findViewById(android.R.id.content);
        View screen = ((ViewGroup) content).getChildAt(0);
        // The width is exact and the height unspecified, so the form measures to its full height
        // and the image shows every row, not only the part on screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // A white background, since the form itself paints none.
        bitmap.eraseColor(0xFFFFFFFF);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/makecrank.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void confirmedEditShowsCranksRulesAndEmptyTextChangesNothing() {
        List<EditText> fields = fields(start());
        confirm(fields.get(0), "20");
        // Crank's rule turns 20 in field 0 into 40 in field 2.
        assertEquals("40", fields.get(2).getText().toString());
        // edit rejects empty text, and show then writes 20 back into the field.
        confirm(fields.get(0), "");
        assertEquals("20", fields.get(0).getText().toString());
        assertEquals("40", fields.get(2).getText().toString());
    }

    @Test
    public void drawingViewGetsTheOutlineAfterAnEdit() {
        Activity activity = start();
        confirm(fields(activity).get(8), "30");
        MakeThingActivity.DrawingView view = find(root(activity), MakeThingActivity.DrawingView.class, new ArrayList<>()).get(0);
        double minY = Double.MAX_VALUE;
        for (Point2DFloat[] line : view.lines)
            for (Point2DFloat p : line)
                minY = Math.min(minY, p.y);
        // The weight radius entered in field 8 reaches view.lines through show.
        assertEquals(-30.0, minY, 1e-9);
    }
}
