package androidx.databinding;

/**
 * Made by the data-binding compiler in an Android build: DataBindingUtil creates it and asks the
 * app's mapper for each layout's binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.veldevan.work360.DataBinderMapperImpl());
  }
}
