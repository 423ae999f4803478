// Stand-in for the maker's file picker helper (com.youyi.yyfilepickerlibrary.core.util.FileUtils).
package com.youyi.yyfilepickerlibrary.core.util;

import java.io.File;

public class FileUtils {
    /**
     * Makes the folders that filePath's file sits in. True when they exist afterwards.
     */
    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath).getParentFile();
        return folder != null && (folder.isDirectory() || folder.mkdirs());
    }
}
