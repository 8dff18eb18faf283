// Stand-in for the data-binding library's mapper base class, under the name its caller uses.
package android.databinding;

import java.util.List;

public abstract class c {
    public abstract List<c> a();
}
