// Stand-in for a factory of an outside library folded into the app (the media player's data source
// factory and load error policy, under the name the files give it).
package app.measurement;

import app.upstream.DataSource;
import app.upstream.DataSourceFactory;

public class TaggedProvider implements DataSourceFactory {
    public final int kind;

    public TaggedProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource();
    }
}
