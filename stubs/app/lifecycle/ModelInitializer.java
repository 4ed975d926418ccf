// Stand-in for androidx.lifecycle's ViewModelInitializer (lifecycle 2.5, newer than the 2.3.1 served
// here): a ViewModel class and the function that makes one.
package app.lifecycle;

import java.util.function.Function;

public class ModelInitializer {
    public final Class modelClass;
    public final Function<CreationData, Object> factory;

    public ModelInitializer(Class modelClass, Function<CreationData, Object> factory) {
        this.modelClass = modelClass;
        this.factory = factory;
    }
}
