package conm.colorart.animecolor.data;

/**
 * Image names for coloring book starts from animecolorx
 * where x starts from 0 in sequence.
 */
public class ImageNames {
    // Names of the coloring images
    static public String[] animeNames =
            {   "animecolor0","animecolor1","animecolor2","animecolor3","animecolor4",
                    "animecolor5","animecolor6","animecolor7","animecolor8","animecolor9","animecolor10",
                    "animecolor11","animecolor12","animecolor13","animecolor14","animecolor15","animecolor16",
                    "animecolor17","animecolor18","animecolor19","animecolor20","animecolor21","animecolor22"
                    ,"animecolor23","animecolor24","animecolor25","animecolor26","animecolor27","animecolor28"
                    , "animecolor29" , "animecolor30","animecolor31" , "animecolor32" , "animecolor33"
                    , "animecolor34" , "animecolor35" , "animecolor36" , "animecolor37" , "animecolor38" ,"animecolor39"
                    ,"animecolor40" ,"animecolor41" ,"animecolor42" ,"animecolor43" ,"animecolor44"
                    ,"animecolor45" ,"animecolor46" ,"animecolor47" ,"animecolor48" ,"animecolor49"
                    ,"animecolor50" ,"animecolor51" ,"animecolor52" ,"animecolor53" ,"animecolor54"
                    ,"animecolor55" ,"animecolor56" ,"animecolor57" ,"animecolor58" ,"animecolor59"
                    ,"animecolor60" ,"animecolor61" ,"animecolor62" ,"animecolor63" ,"animecolor64"
                    ,"animecolor65" ,"animecolor66" ,"animecolor67" ,"animecolor68" ,"animecolor69"
                    ,"animecolor70" ,"animecolor71" ,"animecolor72" ,"animecolor73" ,"animecolor74"
                    ,"animecolor75" ,"animecolor76" ,"animecolor77" ,"animecolor78" ,"animecolor79"
                    , "animecolor80" ,"animecolor81" ,"animecolor82" ,"animecolor83" ,"animecolor84"
                     ,"animecolor85" , "animecolor86"};
}
