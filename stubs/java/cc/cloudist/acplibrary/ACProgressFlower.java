// Stand-in for cc.cloudist.acplibrary.ACProgressFlower (ACProgress library): no package registry
// serves it. A plain progress dialog; the app only asks isShowing() and dismiss().
package cc.cloudist.acplibrary;

import android.app.ProgressDialog;
import android.content.Context;

public class ACProgressFlower extends ProgressDialog {
    public ACProgressFlower(Context context) {
        super(context);
    }
}
