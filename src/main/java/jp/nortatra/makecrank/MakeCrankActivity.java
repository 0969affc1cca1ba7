/*
 * Runs the MakeThingActivity machinery with a newly constructed Crank as its part.
 */
package jp.nortatra.makecrank;

import jp.nortatra.makething.MakeThingActivity;

public class MakeCrankActivity extends MakeThingActivity {

    private static final String TAG = "MakeCrankActivity";

    public MakeCrankActivity() {
        super(new Crank());
    }
}
