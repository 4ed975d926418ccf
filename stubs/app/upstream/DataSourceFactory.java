// Stand-in for the media player's DataSource.Factory (an outside library folded into the app).
package app.upstream;

public interface DataSourceFactory {
    DataSource createDataSource();
}
