/*
 * Holds a flat table of named integer identifiers as public static fields of one final class with
 * no methods, so other code gets a number simply by reading a field by name. Each name is the
 * hexadecimal form of its value: res_7f0c007a holds 0x7f0c007a, which is 2131492986 in decimal.
 * The fields are not final, so they are set from literals when the class is initialized and can
 * still be read or reassigned by any code afterwards. The only ordering rule is Java's own: the
 * first read of any field initializes the whole class, and every initializer runs before that read
 * returns.
 */
package io.obdavia;

/* Resource identifiers; each field is named after its hexadecimal value. */
public final class ResourceIds12 {
    /**
     * Worked derivation: 0x7f0c0000 is 127 × 16777216 + 12 × 65536 = 2131492864, and the low part
     * 0x007a is 122, so the value is 2131492864 + 122 = 2131492986. Any new entry should be built
     * the same way so that its name and number agree.
     */
    public static int res_7f0c007a = 2131492986;
    /**
     * The low part 0x0108 is 264, giving 2131493128. Because the field is not final, javac does
     * not copy this literal into the classes that use it, so every read fetches whatever the field
     * holds at that moment.
     */
    public static int res_7f0c0108 = 2131493128;
    /**
     * A non-final field is not a constant expression, so it cannot serve as a switch case label or
     * as an annotation argument. Code that branches on these identifiers has to compare with
     * if/else or use a map lookup instead.
     */
    public static int res_7f0c015d = 2131493213;
    /**
     * 0x0328 is 3 × 256 + 2 × 16 + 8 = 808, and 2131492864 + 808 gives 2131493672. A value with a
     * leading byte of 0x7f stays below Integer.MAX_VALUE (2147483647), so it fits a positive int
     * without any sign wrap.
     */
    public static int res_7f0c0328 = 2131493672;
    public static int res_7f0c0360 = 2131493728;
    public static int res_7f0c0394 = 2131493780;
    /**
     * 0x03c8 is 768 + 200 = 968, which gives 2131493832. Reassigning this field at run time
     * changes what every later reader sees, because no caller holds a private copy of the literal.
     */
    public static int res_7f0c03c8 = 2131493832;
    public static int res_7f0c0401 = 2131493889;
    public static int res_7f0c0435 = 2131493941;
    public static int res_7f0c04c5 = 2131494085;
    public static int res_7f0c04f9 = 2131494137;
    /**
     * 0x06f6 is 1536 + 246 = 1782, which gives 2131494646. This is the highest low part declared
     * in the table, so all values here lie between 2131492960 and 2131494646.
     */
    public static int res_7f0c06f6 = 2131494646;
    /**
     * This field sits right after 06f6 even though its value, 2131492987, is far lower.
     * Declaration order does not follow numeric order, so finding whether a number is present
     * means checking every field rather than searching by position.
     */
    public static int res_7f0c007b = 2131492987;
    public static int res_7f0c0109 = 2131493129;
    public static int res_7f0c015e = 2131493214;
    public static int res_7f0c0329 = 2131493673;
    public static int res_7f0c0361 = 2131493729;
    public static int res_7f0c0395 = 2131493781;
    public static int res_7f0c03c9 = 2131493833;
    public static int res_7f0c0402 = 2131493890;
    public static int res_7f0c0436 = 2131493942;
    public static int res_7f0c04c6 = 2131494086;
    public static int res_7f0c04fa = 2131494138;
    /**
     * 007a, 007b and 007c appear in successive rows, and their values 2131492986, 2131492987 and
     * 2131492988 step by one, matching the names. This is the pattern to follow when placing a
     * neighbouring identifier.
     */
    public static int res_7f0c007c = 2131492988;
    public static int res_7f0c010a = 2131493130;
    public static int res_7f0c015f = 2131493215;
    public static int res_7f0c032a = 2131493674;
    public static int res_7f0c0362 = 2131493730;
    public static int res_7f0c0396 = 2131493782;
    public static int res_7f0c03ca = 2131493834;
    public static int res_7f0c0403 = 2131493891;
    public static int res_7f0c0437 = 2131493943;
    public static int res_7f0c04c7 = 2131494087;
    /**
     * 0x04fb is 1024 + 251 = 1275, which gives 2131494139. Compare it with the field declared next
     * in this column before assuming the values are consecutive.
     */
    public static int res_7f0c04fb = 2131494139;
    public static int res_7f0c007d = 2131492989;
    public static int res_7f0c010b = 2131493131;
    public static int res_7f0c0160 = 2131493216;
    public static int res_7f0c032b = 2131493675;
    public static int res_7f0c0363 = 2131493731;
    public static int res_7f0c0397 = 2131493783;
    public static int res_7f0c03cb = 2131493835;
    public static int res_7f0c0404 = 2131493892;
    public static int res_7f0c0438 = 2131493944;
    public static int res_7f0c04c8 = 2131494088;
    /**
     * 0x04fd is 1277, which gives 2131494141, two above res_7f0c04fb's 2131494139. Values in a
     * column are not always consecutive, so never compute one field's value by adding one to
     * another's; read the named field instead.
     */
    public static int res_7f0c04fd = 2131494141;
    public static int res_7f0c007e = 2131492990;
    public static int res_7f0c010c = 2131493132;
    public static int res_7f0c0161 = 2131493217;
    public static int res_7f0c032c = 2131493676;
    public static int res_7f0c0364 = 2131493732;
    public static int res_7f0c0398 = 2131493784;
    public static int res_7f0c03cc = 2131493836;
    public static int res_7f0c0405 = 2131493893;
    public static int res_7f0c0439 = 2131493945;
    public static int res_7f0c04c9 = 2131494089;
    /**
     * 0x068c is 1536 + 140 = 1676, which gives 2131494540. Its name and value both sit well apart
     * from the 04xx fields in the same row, so rows group fields by position and not by numeric
     * range.
     */
    public static int res_7f0c068c = 2131494540;
    public static int res_7f0c007f = 2131492991;
    public static int res_7f0c010d = 2131493133;
    public static int res_7f0c0162 = 2131493218;
    public static int res_7f0c032d = 2131493677;
    public static int res_7f0c0365 = 2131493733;
    public static int res_7f0c0399 = 2131493785;
    public static int res_7f0c03cd = 2131493837;
    public static int res_7f0c0406 = 2131493894;
    public static int res_7f0c043a = 2131493946;
    public static int res_7f0c04ca = 2131494090;
    /**
     * 0x0691 is 1681, which gives 2131494545. That is 5 more than res_7f0c068c's value, just as
     * 0x691 is 5 more than 0x68c in the names, which confirms the name-to-value rule across a gap.
     */
    public static int res_7f0c0691 = 2131494545;
    public static int res_7f0c0080 = 2131492992;
    public static int res_7f0c010e = 2131493134;
    public static int res_7f0c0163 = 2131493219;
    public static int res_7f0c032e = 2131493678;
    public static int res_7f0c0366 = 2131493734;
    public static int res_7f0c039a = 2131493786;
    public static int res_7f0c03ce = 2131493838;
    public static int res_7f0c0407 = 2131493895;
    public static int res_7f0c043b = 2131493947;
    public static int res_7f0c04cb = 2131494091;
    public static int res_7f0c0692 = 2131494546;
    public static int res_7f0c0081 = 2131492993;
    public static int res_7f0c010f = 2131493135;
    public static int res_7f0c0164 = 2131493220;
    public static int res_7f0c032f = 2131493679;
    public static int res_7f0c0367 = 2131493735;
    public static int res_7f0c039b = 2131493787;
    /**
     * The field is neither final nor volatile. A reassignment made by one thread after
     * initialization is not guaranteed to reach another thread without synchronization. The values
     * set by the class initializer are, however, visible to every thread that uses the class.
     */
    public static int res_7f0c03cf = 2131493839;
    public static int res_7f0c0408 = 2131493896;
    public static int res_7f0c043c = 2131493948;
    public static int res_7f0c04cc = 2131494092;
    public static int res_7f0c0693 = 2131494547;
    public static int res_7f0c0082 = 2131492994;
    public static int res_7f0c0110 = 2131493136;
    public static int res_7f0c0165 = 2131493221;
    public static int res_7f0c0330 = 2131493680;
    public static int res_7f0c0368 = 2131493736;
    public static int res_7f0c039c = 2131493788;
    public static int res_7f0c03d0 = 2131493840;
    public static int res_7f0c0409 = 2131493897;
    public static int res_7f0c043d = 2131493949;
    public static int res_7f0c04cd = 2131494093;
    /**
     * 0x06b2 is 1536 + 178 = 1714, which gives 2131494578. The following rows continue this column
     * with 06b3, 06b4 and onward, each one higher by one in both name and value.
     */
    public static int res_7f0c06b2 = 2131494578;
    public static int res_7f0c0083 = 2131492995;
    public static int res_7f0c0111 = 2131493137;
    public static int res_7f0c0166 = 2131493222;
    public static int res_7f0c0331 = 2131493681;
    public static int res_7f0c0369 = 2131493737;
    public static int res_7f0c039d = 2131493789;
    public static int res_7f0c03d1 = 2131493841;
    public static int res_7f0c040a = 2131493898;
    public static int res_7f0c043e = 2131493950;
    public static int res_7f0c04ce = 2131494094;
    public static int res_7f0c06b3 = 2131494579;
    /**
     * 0x00de is 13 × 16 + 14 = 222, which gives 2131493086. This column jumps here from 0x0083 in
     * the row above, so neighbouring rows can belong to separate numeric runs.
     */
    public static int res_7f0c00de = 2131493086;
    public static int res_7f0c0112 = 2131493138;
    public static int res_7f0c0167 = 2131493223;
    public static int res_7f0c0332 = 2131493682;
    public static int res_7f0c036a = 2131493738;
    public static int res_7f0c039e = 2131493790;
    public static int res_7f0c03d2 = 2131493842;
    public static int res_7f0c040b = 2131493899;
    public static int res_7f0c043f = 2131493951;
    public static int res_7f0c04cf = 2131494095;
    public static int res_7f0c06b4 = 2131494580;
    public static int res_7f0c00df = 2131493087;
    public static int res_7f0c0113 = 2131493139;
    public static int res_7f0c0168 = 2131493224;
    public static int res_7f0c0333 = 2131493683;
    public static int res_7f0c036b = 2131493739;
    public static int res_7f0c039f = 2131493791;
    public static int res_7f0c03d3 = 2131493843;
    public static int res_7f0c040c = 2131493900;
    public static int res_7f0c0440 = 2131493952;
    public static int res_7f0c04d0 = 2131494096;
    public static int res_7f0c06b5 = 2131494581;
    public static int res_7f0c00e0 = 2131493088;
    public static int res_7f0c0114 = 2131493140;
    public static int res_7f0c0169 = 2131493225;
    public static int res_7f0c0334 = 2131493684;
    public static int res_7f0c036c = 2131493740;
    public static int res_7f0c03a0 = 2131493792;
    public static int res_7f0c03d4 = 2131493844;
    public static int res_7f0c040d = 2131493901;
    public static int res_7f0c0441 = 2131493953;
    public static int res_7f0c04d1 = 2131494097;
    public static int res_7f0c06b6 = 2131494582;
    /**
     * Declaring a second field with the same name is a compile error, so Java enforces unique
     * names. The compiler does not enforce unique values, so two names holding one number would
     * make a reverse lookup ambiguous.
     */
    public static int res_7f0c00e1 = 2131493089;
    public static int res_7f0c0115 = 2131493141;
    public static int res_7f0c016a = 2131493226;
    public static int res_7f0c0335 = 2131493685;
    public static int res_7f0c036d = 2131493741;
    public static int res_7f0c03a1 = 2131493793;
    public static int res_7f0c03d5 = 2131493845;
    public static int res_7f0c040e = 2131493902;
    public static int res_7f0c0442 = 2131493954;
    public static int res_7f0c04d2 = 2131494098;
    public static int res_7f0c06b7 = 2131494583;
    public static int res_7f0c00e2 = 2131493090;
    public static int res_7f0c0116 = 2131493142;
    public static int res_7f0c016b = 2131493227;
    public static int res_7f0c0336 = 2131493686;
    public static int res_7f0c036e = 2131493742;
    public static int res_7f0c03a2 = 2131493794;
    /**
     * 0x03d6 is 768 + 214 = 982, which gives 2131493846. The next entry down this column is named
     * 03dc, not 03d7.
     */
    public static int res_7f0c03d6 = 2131493846;
    public static int res_7f0c040f = 2131493903;
    public static int res_7f0c0443 = 2131493955;
    public static int res_7f0c04d3 = 2131494099;
    public static int res_7f0c06b8 = 2131494584;
    public static int res_7f0c00e3 = 2131493091;
    public static int res_7f0c0117 = 2131493143;
    public static int res_7f0c016c = 2131493228;
    public static int res_7f0c0337 = 2131493687;
    public static int res_7f0c036f = 2131493743;
    public static int res_7f0c03a3 = 2131493795;
    /**
     * 0x03dc is 768 + 220 = 988, which gives 2131493852, exactly 6 above res_7f0c03d6's value. The
     * column resumes counting by one from this point.
     */
    public static int res_7f0c03dc = 2131493852;
    public static int res_7f0c0410 = 2131493904;
    public static int res_7f0c0444 = 2131493956;
    public static int res_7f0c04d4 = 2131494100;
    public static int res_7f0c06b9 = 2131494585;
    public static int res_7f0c00e4 = 2131493092;
    public static int res_7f0c0118 = 2131493144;
    public static int res_7f0c016d = 2131493229;
    public static int res_7f0c0338 = 2131493688;
    public static int res_7f0c0370 = 2131493744;
    public static int res_7f0c03a4 = 2131493796;
    public static int res_7f0c03dd = 2131493853;
    public static int res_7f0c0411 = 2131493905;
    public static int res_7f0c0445 = 2131493957;
    public static int res_7f0c04d5 = 2131494101;
    public static int res_7f0c06ba = 2131494586;
    public static int res_7f0c00e5 = 2131493093;
    public static int res_7f0c0119 = 2131493145;
    public static int res_7f0c016e = 2131493230;
    public static int res_7f0c0339 = 2131493689;
    public static int res_7f0c0371 = 2131493745;
    public static int res_7f0c03a5 = 2131493797;
    public static int res_7f0c03de = 2131493854;
    public static int res_7f0c0412 = 2131493906;
    public static int res_7f0c0446 = 2131493958;
    public static int res_7f0c04d6 = 2131494102;
    public static int res_7f0c06bb = 2131494587;
    public static int res_7f0c00e6 = 2131493094;
    public static int res_7f0c011a = 2131493146;
    public static int res_7f0c016f = 2131493231;
    public static int res_7f0c033a = 2131493690;
    public static int res_7f0c0372 = 2131493746;
    public static int res_7f0c03a6 = 2131493798;
    public static int res_7f0c03df = 2131493855;
    public static int res_7f0c0413 = 2131493907;
    public static int res_7f0c0447 = 2131493959;
    public static int res_7f0c04d7 = 2131494103;
    public static int res_7f0c06bc = 2131494588;
    public static int res_7f0c00e7 = 2131493095;
    public static int res_7f0c011b = 2131493147;
    public static int res_7f0c0170 = 2131493232;
    public static int res_7f0c033b = 2131493691;
    public static int res_7f0c0373 = 2131493747;
    public static int res_7f0c03a7 = 2131493799;
    public static int res_7f0c03e0 = 2131493856;
    public static int res_7f0c0414 = 2131493908;
    /**
     * 0x04a4 is 1024 + 164 = 1188, which gives 2131494052. The rows below take this column through
     * 04a5, 04a6 and so on, while the 0447 entry above it belonged to another run.
     */
    public static int res_7f0c04a4 = 2131494052;
    public static int res_7f0c04d8 = 2131494104;
    public static int res_7f0c06bd = 2131494589;
    public static int res_7f0c00e8 = 2131493096;
    public static int res_7f0c011c = 2131493148;
    public static int res_7f0c0171 = 2131493233;
    /**
     * 0x033d is 768 + 61 = 829, which gives 2131493693. It follows 033b in this column, so the low
     * parts in a column can skip a value between rows.
     */
    public static int res_7f0c033d = 2131493693;
    public static int res_7f0c0374 = 2131493748;
    public static int res_7f0c03a8 = 2131493800;
    public static int res_7f0c03e1 = 2131493857;
    public static int res_7f0c0415 = 2131493909;
    public static int res_7f0c04a5 = 2131494053;
    public static int res_7f0c04d9 = 2131494105;
    public static int res_7f0c06be = 2131494590;
    public static int res_7f0c00e9 = 2131493097;
    public static int res_7f0c011d = 2131493149;
    public static int res_7f0c0172 = 2131493234;
    public static int res_7f0c033e = 2131493694;
    public static int res_7f0c0375 = 2131493749;
    public static int res_7f0c03a9 = 2131493801;
    public static int res_7f0c03e2 = 2131493858;
    public static int res_7f0c0416 = 2131493910;
    public static int res_7f0c04a6 = 2131494054;
    public static int res_7f0c04da = 2131494106;
    public static int res_7f0c06bf = 2131494591;
    public static int res_7f0c00ea = 2131493098;
    public static int res_7f0c011e = 2131493150;
    public static int res_7f0c0173 = 2131493235;
    public static int res_7f0c033f = 2131493695;
    public static int res_7f0c0376 = 2131493750;
    public static int res_7f0c03aa = 2131493802;
    public static int res_7f0c03e3 = 2131493859;
    public static int res_7f0c0417 = 2131493911;
    public static int res_7f0c04a7 = 2131494055;
    public static int res_7f0c04db = 2131494107;
    public static int res_7f0c06c0 = 2131494592;
    public static int res_7f0c00eb = 2131493099;
    public static int res_7f0c011f = 2131493151;
    public static int res_7f0c0174 = 2131493236;
    /**
     * 0x0342 is 768 + 66 = 834, which gives 2131493698, 5 above res_7f0c033d. The gap in the name
     * and the gap in the value match, as the naming rule requires.
     */
    public static int res_7f0c0342 = 2131493698;
    public static int res_7f0c0377 = 2131493751;
    public static int res_7f0c03ab = 2131493803;
    public static int res_7f0c03e4 = 2131493860;
    public static int res_7f0c0418 = 2131493912;
    public static int res_7f0c04a8 = 2131494056;
    public static int res_7f0c04dc = 2131494108;
    public static int res_7f0c06c1 = 2131494593;
    public static int res_7f0c00ec = 2131493100;
    public static int res_7f0c0120 = 2131493152;
    public static int res_7f0c0175 = 2131493237;
    public static int res_7f0c0343 = 2131493699;
    public static int res_7f0c0378 = 2131493752;
    public static int res_7f0c03ac = 2131493804;
    public static int res_7f0c03e5 = 2131493861;
    public static int res_7f0c0419 = 2131493913;
    public static int res_7f0c04a9 = 2131494057;
    public static int res_7f0c04dd = 2131494109;
    public static int res_7f0c06c2 = 2131494594;
    public static int res_7f0c00ed = 2131493101;
    public static int res_7f0c0121 = 2131493153;
    public static int res_7f0c0176 = 2131493238;
    public static int res_7f0c0344 = 2131493700;
    public static int res_7f0c0379 = 2131493753;
    public static int res_7f0c03ad = 2131493805;
    public static int res_7f0c03e6 = 2131493862;
    public static int res_7f0c041a = 2131493914;
    public static int res_7f0c04aa = 2131494058;
    public static int res_7f0c04de = 2131494110;
    public static int res_7f0c06c3 = 2131494595;
    /**
     * 0x0060 is 6 × 16 = 96, which gives 2131492960, the lowest value in the table. This row gains
     * a twelfth column here, so the row length is not fixed.
     */
    public static int res_7f0c0060 = 2131492960;
    public static int res_7f0c00ee = 2131493102;
    public static int res_7f0c0122 = 2131493154;
    public static int res_7f0c0177 = 2131493239;
    public static int res_7f0c0345 = 2131493701;
    public static int res_7f0c037a = 2131493754;
    public static int res_7f0c03ae = 2131493806;
    public static int res_7f0c03e7 = 2131493863;
    public static int res_7f0c041b = 2131493915;
    public static int res_7f0c04ab = 2131494059;
    public static int res_7f0c04df = 2131494111;
    public static int res_7f0c06c4 = 2131494596;
    public static int res_7f0c0061 = 2131492961;
    public static int res_7f0c00ef = 2131493103;
    public static int res_7f0c0123 = 2131493155;
    public static int res_7f0c0178 = 2131493240;
    public static int res_7f0c0346 = 2131493702;
    public static int res_7f0c037b = 2131493755;
    public static int res_7f0c03af = 2131493807;
    public static int res_7f0c03e8 = 2131493864;
    public static int res_7f0c041c = 2131493916;
    public static int res_7f0c04ac = 2131494060;
    public static int res_7f0c04e0 = 2131494112;
    public static int res_7f0c06c5 = 2131494597;
    public static int res_7f0c0062 = 2131492962;
    public static int res_7f0c00f0 = 2131493104;
    public static int res_7f0c0124 = 2131493156;
    public static int res_7f0c0179 = 2131493241;
    public static int res_7f0c0347 = 2131493703;
    public static int res_7f0c037c = 2131493756;
    public static int res_7f0c03b0 = 2131493808;
    public static int res_7f0c03e9 = 2131493865;
    public static int res_7f0c041d = 2131493917;
    public static int res_7f0c04ad = 2131494061;
    public static int res_7f0c04e1 = 2131494113;
    public static int res_7f0c06c6 = 2131494598;
    public static int res_7f0c0063 = 2131492963;
    /**
     * The value 2131493105 minus the base 2131492864 leaves 241, which is 0xf1, matching the
     * name's low part 00f1. Subtracting the base in this way is how to check any entry.
     */
    public static int res_7f0c00f1 = 2131493105;
    public static int res_7f0c0125 = 2131493157;
    public static int res_7f0c017a = 2131493242;
    public static int res_7f0c0348 = 2131493704;
    public static int res_7f0c037d = 2131493757;
    public static int res_7f0c03b1 = 2131493809;
    public static int res_7f0c03ea = 2131493866;
    public static int res_7f0c041e = 2131493918;
    public static int res_7f0c04ae = 2131494062;
    public static int res_7f0c04e2 = 2131494114;
    public static int res_7f0c06c7 = 2131494599;
    public static int res_7f0c0064 = 2131492964;
    public static int res_7f0c00f2 = 2131493106;
    public static int res_7f0c0126 = 2131493158;
    public static int res_7f0c017b = 2131493243;
    public static int res_7f0c0349 = 2131493705;
    public static int res_7f0c037e = 2131493758;
    public static int res_7f0c03b2 = 2131493810;
    public static int res_7f0c03eb = 2131493867;
    public static int res_7f0c041f = 2131493919;
    public static int res_7f0c04af = 2131494063;
    public static int res_7f0c04e3 = 2131494115;
    public static int res_7f0c06c8 = 2131494600;
    public static int res_7f0c0065 = 2131492965;
    public static int res_7f0c00f3 = 2131493107;
    public static int res_7f0c0127 = 2131493159;
    public static int res_7f0c017c = 2131493244;
    public static int res_7f0c034a = 2131493706;
    public static int res_7f0c037f = 2131493759;
    public static int res_7f0c03b3 = 2131493811;
    public static int res_7f0c03ec = 2131493868;
    public static int res_7f0c0420 = 2131493920;
    public static int res_7f0c04b0 = 2131494064;
    public static int res_7f0c04e4 = 2131494116;
    public static int res_7f0c06c9 = 2131494601;
    public static int res_7f0c0066 = 2131492966;
    public static int res_7f0c00f4 = 2131493108;
    /**
     * 0x012b is 256 + 43 = 299, which gives 2131493163. The previous entry in this column is 0127,
     * so the run skips from 0x127 to 0x12b here.
     */
    public static int res_7f0c012b = 2131493163;
    public static int res_7f0c017d = 2131493245;
    public static int res_7f0c034b = 2131493707;
    public static int res_7f0c0380 = 2131493760;
    public static int res_7f0c03b4 = 2131493812;
    public static int res_7f0c03ed = 2131493869;
    public static int res_7f0c0421 = 2131493921;
    public static int res_7f0c04b1 = 2131494065;
    public static int res_7f0c04e5 = 2131494117;
    public static int res_7f0c06ca = 2131494602;
    public static int res_7f0c0067 = 2131492967;
    public static int res_7f0c00f5 = 2131493109;
    public static int res_7f0c012c = 2131493164;
    public static int res_7f0c017e = 2131493246;
    public static int res_7f0c034c = 2131493708;
    public static int res_7f0c0381 = 2131493761;
    public static int res_7f0c03b5 = 2131493813;
    public static int res_7f0c03ee = 2131493870;
    public static int res_7f0c0422 = 2131493922;
    public static int res_7f0c04b2 = 2131494066;
    public static int res_7f0c04e6 = 2131494118;
    public static int res_7f0c06cb = 2131494603;
    public static int res_7f0c0068 = 2131492968;
    public static int res_7f0c00f6 = 2131493110;
    public static int res_7f0c012d = 2131493165;
    public static int res_7f0c017f = 2131493247;
    public static int res_7f0c034d = 2131493709;
    public static int res_7f0c0382 = 2131493762;
    public static int res_7f0c03b6 = 2131493814;
    public static int res_7f0c03ef = 2131493871;
    public static int res_7f0c0423 = 2131493923;
    public static int res_7f0c04b3 = 2131494067;
    public static int res_7f0c04e7 = 2131494119;
    public static int res_7f0c06cc = 2131494604;
    public static int res_7f0c0069 = 2131492969;
    public static int res_7f0c00f7 = 2131493111;
    public static int res_7f0c012e = 2131493166;
    public static int res_7f0c0180 = 2131493248;
    public static int res_7f0c034e = 2131493710;
    public static int res_7f0c0383 = 2131493763;
    public static int res_7f0c03b7 = 2131493815;
    public static int res_7f0c03f0 = 2131493872;
    public static int res_7f0c0424 = 2131493924;
    public static int res_7f0c04b4 = 2131494068;
    public static int res_7f0c04e8 = 2131494120;
    public static int res_7f0c06cd = 2131494605;
    public static int res_7f0c006a = 2131492970;
    public static int res_7f0c00f8 = 2131493112;
    public static int res_7f0c012f = 2131493167;
    public static int res_7f0c0181 = 2131493249;
    /**
     * 0x0350 is 768 + 80 = 848, which gives 2131493712. The entry above is 034e, so this column
     * passes over one low part at this point.
     */
    public static int res_7f0c0350 = 2131493712;
    public static int res_7f0c0384 = 2131493764;
    public static int res_7f0c03b8 = 2131493816;
    public static int res_7f0c03f1 = 2131493873;
    public static int res_7f0c0425 = 2131493925;
    public static int res_7f0c04b5 = 2131494069;
    public static int res_7f0c04e9 = 2131494121;
    public static int res_7f0c06ce = 2131494606;
    public static int res_7f0c006b = 2131492971;
    public static int res_7f0c00f9 = 2131493113;
    public static int res_7f0c0130 = 2131493168;
    public static int res_7f0c0182 = 2131493250;
    public static int res_7f0c0351 = 2131493713;
    public static int res_7f0c0385 = 2131493765;
    public static int res_7f0c03b9 = 2131493817;
    public static int res_7f0c03f2 = 2131493874;
    public static int res_7f0c0426 = 2131493926;
    public static int res_7f0c04b6 = 2131494070;
    public static int res_7f0c04ea = 2131494122;
    public static int res_7f0c06cf = 2131494607;
    public static int res_7f0c006c = 2131492972;
    public static int res_7f0c00fa = 2131493114;
    public static int res_7f0c0131 = 2131493169;
    public static int res_7f0c0183 = 2131493251;
    public static int res_7f0c0352 = 2131493714;
    public static int res_7f0c0386 = 2131493766;
    public static int res_7f0c03ba = 2131493818;
    public static int res_7f0c03f3 = 2131493875;
    public static int res_7f0c0427 = 2131493927;
    public static int res_7f0c04b7 = 2131494071;
    public static int res_7f0c04eb = 2131494123;
    public static int res_7f0c06d0 = 2131494608;
    public static int res_7f0c006d = 2131492973;
    public static int res_7f0c00fb = 2131493115;
    public static int res_7f0c0132 = 2131493170;
    public static int res_7f0c0184 = 2131493252;
    public static int res_7f0c0353 = 2131493715;
    public static int res_7f0c0387 = 2131493767;
    public static int res_7f0c03bb = 2131493819;
    public static int res_7f0c03f4 = 2131493876;
    public static int res_7f0c0428 = 2131493928;
    public static int res_7f0c04b8 = 2131494072;
    public static int res_7f0c04ec = 2131494124;
    public static int res_7f0c06d1 = 2131494609;
    public static int res_7f0c006e = 2131492974;
    public static int res_7f0c00fc = 2131493116;
    public static int res_7f0c0133 = 2131493171;
    /**
     * 0x031c is 768 + 28 = 796, which gives 2131493660. It takes the column slot that earlier rows
     * gave to the 018x run, and the following rows count upward from here to 0327.
     */
    public static int res_7f0c031c = 2131493660;
    public static int res_7f0c0354 = 2131493716;
    public static int res_7f0c0388 = 2131493768;
    public static int res_7f0c03bc = 2131493820;
    public static int res_7f0c03f5 = 2131493877;
    public static int res_7f0c0429 = 2131493929;
    public static int res_7f0c04b9 = 2131494073;
    public static int res_7f0c04ed = 2131494125;
    public static int res_7f0c06d2 = 2131494610;
    public static int res_7f0c006f = 2131492975;
    public static int res_7f0c00fd = 2131493117;
    public static int res_7f0c0134 = 2131493172;
    public static int res_7f0c031d = 2131493661;
    public static int res_7f0c0355 = 2131493717;
    public static int res_7f0c0389 = 2131493769;
    public static int res_7f0c03bd = 2131493821;
    public static int res_7f0c03f6 = 2131493878;
    public static int res_7f0c042a = 2131493930;
    public static int res_7f0c04ba = 2131494074;
    public static int res_7f0c04ee = 2131494126;
    public static int res_7f0c06d3 = 2131494611;
    public static int res_7f0c0070 = 2131492976;
    public static int res_7f0c00fe = 2131493118;
    public static int res_7f0c0135 = 2131493173;
    public static int res_7f0c031e = 2131493662;
    public static int res_7f0c0356 = 2131493718;
    public static int res_7f0c038a = 2131493770;
    public static int res_7f0c03be = 2131493822;
    public static int res_7f0c03f7 = 2131493879;
    public static int res_7f0c042b = 2131493931;
    public static int res_7f0c04bb = 2131494075;
    public static int res_7f0c04ef = 2131494127;
    public static int res_7f0c06d4 = 2131494612;
    public static int res_7f0c0071 = 2131492977;
    public static int res_7f0c00ff = 2131493119;
    public static int res_7f0c0136 = 2131493174;
    /**
     * Reading this field from another class is a plain static field access, and that first access
     * runs the class initializer. A static initializer elsewhere that reads these fields therefore
     * does not see them still at zero.
     */
    public static int res_7f0c031f = 2131493663;
    public static int res_7f0c0357 = 2131493719;
    public static int res_7f0c038b = 2131493771;
    public static int res_7f0c03bf = 2131493823;
    public static int res_7f0c03f8 = 2131493880;
    public static int res_7f0c042c = 2131493932;
    public static int res_7f0c04bc = 2131494076;
    public static int res_7f0c04f0 = 2131494128;
    public static int res_7f0c06d5 = 2131494613;
    public static int res_7f0c0072 = 2131492978;
    public static int res_7f0c0100 = 2131493120;
    public static int res_7f0c0137 = 2131493175;
    public static int res_7f0c0320 = 2131493664;
    public static int res_7f0c0358 = 2131493720;
    public static int res_7f0c038c = 2131493772;
    public static int res_7f0c03c0 = 2131493824;
    public static int res_7f0c03f9 = 2131493881;
    public static int res_7f0c042d = 2131493933;
    public static int res_7f0c04bd = 2131494077;
    public static int res_7f0c04f1 = 2131494129;
    public static int res_7f0c06d6 = 2131494614;
    public static int res_7f0c0073 = 2131492979;
    public static int res_7f0c0101 = 2131493121;
    public static int res_7f0c0138 = 2131493176;
    public static int res_7f0c0321 = 2131493665;
    public static int res_7f0c0359 = 2131493721;
    public static int res_7f0c038d = 2131493773;
    public static int res_7f0c03c1 = 2131493825;
    public static int res_7f0c03fa = 2131493882;
    public static int res_7f0c042e = 2131493934;
    public static int res_7f0c04be = 2131494078;
    public static int res_7f0c04f2 = 2131494130;
    public static int res_7f0c06d7 = 2131494615;
    public static int res_7f0c0074 = 2131492980;
    public static int res_7f0c0102 = 2131493122;
    /**
     * 0x0157 is 256 + 87 = 343, which gives 2131493207. This column switches here from the 013x
     * run to the 015x run, which continues through 015e and ends at 0171 in the opening rows.
     */
    public static int res_7f0c0157 = 2131493207;
    public static int res_7f0c0322 = 2131493666;
    public static int res_7f0c035a = 2131493722;
    public static int res_7f0c038e = 2131493774;
    public static int res_7f0c03c2 = 2131493826;
    public static int res_7f0c03fb = 2131493883;
    public static int res_7f0c042f = 2131493935;
    public static int res_7f0c04bf = 2131494079;
    public static int res_7f0c04f3 = 2131494131;
    public static int res_7f0c06d8 = 2131494616;
    public static int res_7f0c0075 = 2131492981;
    public static int res_7f0c0103 = 2131493123;
    public static int res_7f0c0158 = 2131493208;
    public static int res_7f0c0323 = 2131493667;
    public static int res_7f0c035b = 2131493723;
    public static int res_7f0c038f = 2131493775;
    public static int res_7f0c03c3 = 2131493827;
    public static int res_7f0c03fc = 2131493884;
    public static int res_7f0c0430 = 2131493936;
    public static int res_7f0c04c0 = 2131494080;
    public static int res_7f0c04f4 = 2131494132;
    public static int res_7f0c06d9 = 2131494617;
    public static int res_7f0c0076 = 2131492982;
    public static int res_7f0c0104 = 2131493124;
    public static int res_7f0c0159 = 2131493209;
    public static int res_7f0c0324 = 2131493668;
    public static int res_7f0c035c = 2131493724;
    public static int res_7f0c0390 = 2131493776;
    public static int res_7f0c03c4 = 2131493828;
    public static int res_7f0c03fd = 2131493885;
    public static int res_7f0c0431 = 2131493937;
    public static int res_7f0c04c1 = 2131494081;
    public static int res_7f0c04f5 = 2131494133;
    /**
     * 0x06da is 1536 + 218 = 1754, which gives 2131494618. The same column then continues as 06f3,
     * so a jump of 25 separates these two neighbours.
     */
    public static int res_7f0c06da = 2131494618;
    public static int res_7f0c0077 = 2131492983;
    public static int res_7f0c0105 = 2131493125;
    public static int res_7f0c015a = 2131493210;
    public static int res_7f0c0325 = 2131493669;
    public static int res_7f0c035d = 2131493725;
    public static int res_7f0c0391 = 2131493777;
    public static int res_7f0c03c5 = 2131493829;
    public static int res_7f0c03fe = 2131493886;
    public static int res_7f0c0432 = 2131493938;
    public static int res_7f0c04c2 = 2131494082;
    public static int res_7f0c04f6 = 2131494134;
    /**
     * 0x06f3 is 1536 + 243 = 1779, which gives 2131494643. The next two rows continue with 06f4
     * and 06f5, and res_7f0c06f6 appears in the very first row of the class.
     */
    public static int res_7f0c06f3 = 2131494643;
    public static int res_7f0c0078 = 2131492984;
    public static int res_7f0c0106 = 2131493126;
    public static int res_7f0c015b = 2131493211;
    public static int res_7f0c0326 = 2131493670;
    public static int res_7f0c035e = 2131493726;
    public static int res_7f0c0392 = 2131493778;
    public static int res_7f0c03c6 = 2131493830;
    public static int res_7f0c03ff = 2131493887;
    public static int res_7f0c0433 = 2131493939;
    public static int res_7f0c04c3 = 2131494083;
    public static int res_7f0c04f7 = 2131494135;
    public static int res_7f0c06f4 = 2131494644;
    public static int res_7f0c0079 = 2131492985;
    public static int res_7f0c0107 = 2131493127;
    public static int res_7f0c015c = 2131493212;
    public static int res_7f0c0327 = 2131493671;
    public static int res_7f0c035f = 2131493727;
    public static int res_7f0c0393 = 2131493779;
    public static int res_7f0c03c7 = 2131493831;
    public static int res_7f0c0400 = 2131493888;
    public static int res_7f0c0434 = 2131493940;
    public static int res_7f0c04c4 = 2131494084;
    public static int res_7f0c04f8 = 2131494136;
    /**
     * 0x06f5 is 1781, which gives 2131494645. This is the last declaration, so its initializer
     * runs last in textual order. Since no initializer reads another field, that order has no
     * effect on any value.
     */
    public static int res_7f0c06f5 = 2131494645;
}
