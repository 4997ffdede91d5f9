/*
 * Generates download task ids from the URL alone. The id is the hash code of the MD5 text of the
 * URL, with @dir appended first when the path is a directory. The path argument is ignored, so the
 * same URL and flag always give the same id. transOldId maps any old id onto this same scheme.
 */
package com.zalbevan.camera.download;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/***
 * <p>
 * 描述:下载任务id 生成
 * </p>
 */

class TaskIdGenerator implements FileDownloadHelper.IdGenerator {

    @Override
    public int generateId(String url, String path, boolean pathAsDirectory) {
        if (pathAsDirectory) {
            return FileDownloadUtils.md5(FileDownloadUtils.formatString("%s@dir", url)).hashCode();
        } else {
            return FileDownloadUtils.md5(FileDownloadUtils.formatString("%s", url)).hashCode();
        }
    }

    @Override
    public int transOldId(int id, String url, String path, boolean pathAsDirectory) {
        return generateId(url, path, pathAsDirectory);
    }
}
