/*
 * Maps a file's byte length to a size level from 1 to 5 for FileGrouping. Only fileLength is read;
 * the type, name and path are ignored.
 */
package unnamed;

public class FileSizeClassifier implements FileGrouping.LevelStrategy {

    @Override
    public int getSizeLevel(int fileType, String name, String filePath, long fileLength) {
        if (fileLength < 1 * 1024 * 1024) {// <1M
            return 1;
        }
        // A 3 MiB file (3145728 bytes) fails the first test and returns level 2.
        if (fileLength < 5 * 1024 * 1024) {// <5M
            return 2;
        }
        if (fileLength < 50 * 1024 * 1024) {// <50M
            return 3;
        }
        if (fileLength < 100 * 1024 * 1024) { //50M ~100M
            return 4;
        }
        return 5;
    }
}
