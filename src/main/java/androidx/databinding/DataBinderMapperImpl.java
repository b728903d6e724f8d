package androidx.databinding;

/**
 * The app's data-binding mapper (what the data-binding compiler writes for the app module): merges the
 * generated DataBinderMapperImpl of every module package. Modules are added by package name; a module
 * whose mapper is not in the build is skipped (MergedDataBinderMapper logs it and looks it up again later).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper("com.cylezo.rentevia");
    addMapper("com.cylezo.common");
    addMapper("com.cylezo.rentevia_common");
    addMapper("com.cylezo.device");
    addMapper("com.cylezo.greeairconditioner");
    addMapper("com.cylezo.i6");
    addMapper("com.cylezo.mycenter");
    addMapper("com.cylezo.pillowise");
    addMapper("com.cylezo.report");
    addMapper("com.cylezo.snore_pillow");
    addMapper("com.cylezo.t11");
    addMapper("com.cylezo.weightrulerlibrary");
    addMapper("com.melrirex.rentevia");
    addMapper("com.rentevia.config_wifi");
    addMapper("com.rentevia.device_claim");
    addMapper("com.rentevia.discover");
    addMapper("com.rentevia.electricbed");
    addMapper("com.rentevia.music");
    addMapper("com.rentevia.smart_bedside");
  }
}
