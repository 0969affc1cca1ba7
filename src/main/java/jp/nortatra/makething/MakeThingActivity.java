/*
 * Builds one screen for a Modeling thing. onCreate adds a row for each parameter definition, adds
 * a DrawingView when the thing is also a Drawing, adds a ModelView, and wraps them all in a
 * ScrollView before calling show(). Pressing Done in a field calls edit. edit parses the text with
 * that row's DecimalFormat pattern, writes the value into the array getParameter() returns and
 * passes it to setParameter. show() then refills every field from getParameter(), so any value the
 * thing adjusted appears in the form. It also hands the lines, model, angle and centre to the
 * views. show() relies on fields having been built by onCreate.
 */
package jp.nortatra.makething;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.nortatra.math.Point2DFloat;
import jp.nortatra.math.Triangle3DFloat;

/**
 * The one screen of a thing: a form of its parameters, its drawing when it has one, and its model.
 */
public class MakeThingActivity extends Activity {

	/**
	 * Supplied through the constructor. onCreate, edit and show all read definitions and values
	 * from it on each call rather than caching them.
	 */
	private final Modeling thing;
	/**
	 * One EditText per definition row; index i matches row i of getParameterDefine() and entry i
	 * of getParameter().
	 */
	private EditText[] fields;
	/**
	 * Stays null unless the thing is a Drawing; show() checks for null before using it.
	 */
	private DrawingView drawingView;
	private ModelView modelView;

	public MakeThingActivity(Modeling thing) {
		this.thing = thing;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Object[][] define = thing.getParameterDefine();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// show() loops over fields.length, so getParameter() must have at least as many entries as
		// there are definition rows.
		fields = new EditText[define.length];
		for (int i = 0; i < define.length; i++) {
			// A null heading means the row belongs to the group above, so no heading view is
			// added.
			if (define[i][0] != null) {
				TextView heading = new TextView(this);
				heading.setText((String) define[i][0]);
				heading.setTypeface(Typeface.DEFAULT_BOLD);
				layout.addView(heading);
			}
			LinearLayout row = new LinearLayout(this);
			TextView name = new TextView(this);
			name.setText((String) define[i][1]);
			TextView unit = new TextView(this);
			unit.setText((String) define[i][4]);
			// A final copy of i, because the lambda cannot capture the changing loop variable.
			final int index = i;
			fields[i] = new EditText(this);
			fields[i].setSingleLine();
			// The keyboard offers digits, a decimal point and a minus sign.
			fields[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			fields[i].setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Returning false leaves the event unconsumed, so the editor's default Done handling
			// still runs after edit.
			fields[i].setOnEditorActionListener((v, actionId, event) -> {
				if (actionId == EditorInfo.IME_ACTION_DONE)
					edit(index, v.getText().toString().trim());
				return false;
			});
			// Weights 1 : 1 : 0.5 split the row width 40% for the name, 40% for the field and 20%
			// for the unit.
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			row.addView(fields[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			row.addView(unit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
			layout.addView(row);
		}
		// 300 dp converted to pixels; at a density of 2.0 this is 600 px. Both views use this
		// height.
		final int HEIGHT = (int) (300 * getResources().getDisplayMetrics().density);
		if (thing instanceof Drawing) {
			drawingView = new DrawingView(this);
			layout.addView(drawingView, LinearLayout.LayoutParams.MATCH_PARENT, HEIGHT);
		}
		modelView = new ModelView(this);
		layout.addView(modelView, LinearLayout.LayoutParams.MATCH_PARENT, HEIGHT);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
		// Fills the fields with the current values as soon as they exist.
		show();
	}

	/**
	 * Reads field i as its row's type and hands all values to the thing. Text that is no number
	 * changes nothing.
	 */
	private void edit(int i, String text) {
		Object[] define = thing.getParameterDefine()[i];
		ParsePosition position = new ParsePosition(0);
		// Column 2 is the pattern. parse stops at the first character it cannot read and records
		// that place in position.
		Number number = new DecimalFormat((String) define[2]).parse(text, position);
		// Accepts only text that parses completely. "12x" parses as 12, but the index 2 is not 3,
		// so it is rejected; empty text gives null.
		if (number != null && position.getIndex() == text.length()) {
			Object[] parameter = thing.getParameter();
			switch ((ParameterType) define[5]) {
				case REAL:
					// Stored as a Double, as the REAL type describes.
					parameter[i] = number.doubleValue();
					break;
			}
			thing.setParameter(parameter);
		}
		// Runs even on rejected text, so the field returns to the current value.
		show();
	}

	/** Fills every field from getParameter() and hands the views what the thing computes now. */
	private void show() {
		Object[][] define = thing.getParameterDefine();
		Object[] parameter = thing.getParameter();
		for (int i = 0; i < fields.length; i++) {
			// The same pattern formats the value, so the form shows what the thing kept after its
			// own rules.
			fields[i].setText(new DecimalFormat((String) define[i][2]).format(parameter[i]));
		}
		if (drawingView != null) {
			drawingView.lines = ((Drawing) thing).getDraw();
			drawingView.invalidate();
		}
		modelView.model = thing.getModel();
		modelView.angle = thing.getAngle();
		modelView.center = thing.getCenter();
		modelView.invalidate();
	}

	/** Draws each array of points as a connected line, scaled to fit, y upwards. */
	public static class DrawingView extends View {
		public Point2DFloat[][] lines = new Point2DFloat[0][];
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public DrawingView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2.0f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (Point2DFloat[] line : lines) {
				for (Point2DFloat p : line) {
					minX = Math.min(minX, p.x);
					maxX = Math.max(maxX, p.x);
					minY = Math.min(minY, p.y);
					maxY = Math.max(maxY, p.y);
				}
			}
			// No points at all leaves maxX at -MAX_VALUE below minX, so nothing is drawn.
			if (maxX < minX)
				return;
			// Fits 90% of the view on the tighter axis. For a 1000×600 view and a 100×50 box:
			// min(10, 12) × 0.9 = 9. Each span is floored at 0.001 so a single point or an
			// axis-parallel line does not divide by zero.
			final double SCALE = 0.9 * Math.min(getWidth() / Math.max(maxX - minX, 0.001), getHeight() / Math.max(maxY - minY, 0.001)),
					CX = (minX + maxX) / 2.0,
					CY = (minY + maxY) / 2.0;
			for (Point2DFloat[] line : lines) {
				Path path = new Path();
				for (int i = 0; i < line.length; i++) {
					// Maps the box centre to the view centre. y is subtracted because canvas y
					// grows downwards.
					float x = (float) (getWidth() / 2.0 + (line[i].x - CX) * SCALE),
							y = (float) (getHeight() / 2.0 - (line[i].y - CY) * SCALE);
					// The path is never closed, so a closed outline must repeat its first point at
					// the end.
					if (i == 0)
						path.moveTo(x, y);
					else
						path.lineTo(x, y);
				}
				canvas.drawPath(path, paint);
			}
		}
	}

	/**
	 * Draws a model tilted by angle degrees about the x axis, centred on (0, 0, center): its
	 * triangles are filled from back to front, the more they face the viewer the lighter.
	 */
	public static class ModelView extends View {
		public List<Triangle3DFloat> model = new ArrayList<Triangle3DFloat>();
		/**
		 * angle is in degrees; center is the model z placed at the view centre.
		 */
		public double angle, center;
		private final Paint paint = new Paint();

		public ModelView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.FILL);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			final double COS = Math.cos(Math.toRadians(angle)), SIN = Math.sin(Math.toRadians(angle));
			// Each triangle becomes its three screen points (x, y, depth) and its shade.
			List<double[]> faces = new ArrayList<double[]>();
			// Starts above zero so SCALE stays finite for an empty model.
			double extent = 0.001;
			for (Triangle3DFloat t : model) {
				// f[0..8] hold x, y and depth for the three vertices; f[9] holds the shade.
				double[] f = new double[10];
				double[][] v = {{t.v1.px, t.v1.py, t.v1.pz}, {t.v2.px, t.v2.py, t.v2.pz}, {t.v3.px, t.v3.py, t.v3.pz}};
				for (int k = 0; k < 3; k++) {
					// Shifts z so the centre point sits at the rotation origin.
					double z = v[k][2] - center;
					f[k * 3] = v[k][0];
					// Rotation about the x axis: y' = y·cos − z·sin, depth = y·sin + z·cos. At 90°
					// this gives y' = −z and depth = y.
					f[k * 3 + 1] = v[k][1] * COS - z * SIN;
					f[k * 3 + 2] = v[k][1] * SIN + z * COS;
					// Only the screen x and y set the extent, so the whole model fits; depth does
					// not.
					extent = Math.max(extent, Math.max(Math.abs(f[k * 3]), Math.abs(f[k * 3 + 1])));
				}
				// The cross product of two edges in view space gives the face normal.
				double ax = f[3] - f[0], ay = f[4] - f[1], az = f[5] - f[2],
						bx = f[6] - f[0], by = f[7] - f[1], bz = f[8] - f[2];
				double nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx,
						length = Math.sqrt(nx * nx + ny * ny + nz * nz);
				// |nz| / length is the cosine between the normal and the depth axis: 1 when facing
				// the viewer, 0 when edge-on or degenerate. abs ignores winding.
				f[9] = length == 0.0 ? 0.0 : Math.abs(nz) / length;
				faces.add(f);
			}
			// The viewer looks down the depth axis, so the smallest mean depth is the farthest.
			Collections.sort(faces, (a, b) -> Double.compare(a[2] + a[5] + a[8], b[2] + b[5] + b[8]));
			// Maps the extent to 45% of the shorter side. An 800×600 view with extent 50 gives 5.4
			// px per unit.
			final double SCALE = 0.45 * Math.min(getWidth(), getHeight()) / extent;
			// Drawn in sorted order, so nearer faces paint over farther ones.
			for (double[] f : faces) {
				Path path = new Path();
				path.moveTo((float) (getWidth() / 2.0 + f[0] * SCALE), (float) (getHeight() / 2.0 - f[1] * SCALE));
				path.lineTo((float) (getWidth() / 2.0 + f[3] * SCALE), (float) (getHeight() / 2.0 - f[4] * SCALE));
				path.lineTo((float) (getWidth() / 2.0 + f[6] * SCALE), (float) (getHeight() / 2.0 - f[7] * SCALE));
				path.close();
				// shade runs from 60 to 240. A facing triangle (f[9] = 1) gets rgb(80, 160, 240).
				int shade = (int) (60 + 180 * f[9]);
				paint.setColor(Color.rgb(shade / 3, shade * 2 / 3, shade));
				canvas.drawPath(path, paint);
			}
		}
	}
}
