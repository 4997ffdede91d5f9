package androidx.databinding;

/**
 * Test side only, until the app mapper (src/main/java/androidx/databinding/DataBinderMapperImpl)
 * joins the build: DataBindingUtil loads this class by name. It merges the pay mapper and, when it
 * is built, the app's; delete this file once the main one is in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.video.live.chat.pay.DataBinderMapperImpl());
        addMapper("com.zalbevan.camera.DataBinderMapperImpl");
    }
}
