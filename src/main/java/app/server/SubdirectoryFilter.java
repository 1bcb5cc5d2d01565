package app.server;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the subdirectories of a directory listing.
 */
class SubdirectoryFilter implements FilenameFilter {

    final ResponseBuilder server;

    SubdirectoryFilter(ResponseBuilder server) {
        this.server = server;
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isDirectory();
    }
}
