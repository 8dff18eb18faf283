// Stand-in for the data-binding library's mapper base class: a mapper names no sub-mappers unless it
// says otherwise.
package android.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
