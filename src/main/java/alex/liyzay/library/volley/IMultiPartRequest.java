package alex.liyzay.library.volley;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A request that carries form fields and files; OkHttpStack sends it as multipart/form-data when
 * it holds at least one file.
 */
public interface IMultiPartRequest {
    void addFile(String name, File file);

    void addStringParam(String name, String value);

    List<Map.Entry<String, File>> getFileUploads();

    List<Map.Entry<String, String>> getStringUploads();
}
