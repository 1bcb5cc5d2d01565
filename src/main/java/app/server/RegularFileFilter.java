package app.server;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the plain files of a directory listing.
 */
class RegularFileFilter implements FilenameFilter {

    final ResponseBuilder server;

    RegularFileFilter(ResponseBuilder server) {
        this.server = server;
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile();
    }
}
