package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. The app mapper brings in the base adapters' and the
 * pay module's mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalbevan.camera.DataBinderMapperImpl());
  }
}
