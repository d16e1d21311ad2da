package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. The data-binding compiler would generate it; here
 * it is written by hand. It merges the app's mapper, which lists the mappers of the other modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new se.tormevik.washington.DataBinderMapperImpl());
  }
}
