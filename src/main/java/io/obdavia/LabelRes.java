/*
 * Holds integer identifiers for text labels, in two parts. The first part assigns fixed integer
 * literals to a long run of fields whose names are `label` plus one to two characters. The second
 * part copies identifiers out of the Android `R.string` class, mostly under a camel-case or
 * upper-case form of each resource name. No field is `final`, so every value is read from this
 * class at run time and can be reassigned by any code. The class keeps no other state, and its
 * fields can be read in any order.
 */
package io.obdavia;

/**
 * Every field is a public static `int`, so callers read `LabelRes.someField` directly and never
 * need an instance. Each field holds a numeric identifier, not the text itself. Text is obtained
 * by passing the value to an Android lookup such as `Context.getString`, which resolves it against
 * the app's resources at run time.
 */
public final class LabelRes {
    /**
     * The literal block starts here. The fields are declared in plain name order: the bare prefix,
     * then digit suffixes, then upper-case suffixes, then lower-case suffixes. That is not the
     * numeric order. In this group, labelA is 2131951680, labelA0 is 2131951839, labelAa is
     * 2131952710 and labelAA is 2131955234. So digit suffixes come lowest, lower-case suffixes
     * next and upper-case suffixes highest. Code that sorts or compares these values must not
     * assume declaration order.
     */
    public static int labelA = 2131951680;

    /**
     * The digit-suffixed fields in this group climb in value: labelA0 is 2131951839, labelA1 is
     * 2131951931 and labelA9 is 2131952618. The gaps between neighbours are uneven, so no value
     * can be computed from another by adding a fixed step.
     */
    public static int labelA0 = 2131951839;

    public static int labelA1 = 2131951931;

    public static int labelA2 = 2131952018;

    public static int labelA3 = 2131952079;

    public static int labelA4 = 2131952172;

    public static int labelA5 = 2131952243;

    public static int labelA6 = 2131952324;

    public static int labelA7 = 2131952434;

    public static int labelA8 = 2131952508;

    public static int labelA9 = 2131952618;

    /**
     * The upper-case-suffixed fields of the labelA group begin here with the largest values in the
     * group, 2131955234 for labelAA up to 2131957350 for labelAX, even though the lower-case
     * fields further down hold smaller numbers.
     */
    public static int labelAA = 2131955234;

    public static int labelAB = 2131955327;

    public static int labelAC = 2131955446;

    public static int labelAD = 2131955514;

    public static int labelAE = 2131955592;

    public static int labelAF = 2131955688;

    public static int labelAG = 2131955897;

    public static int labelAH = 2131956007;

    public static int labelAI = 2131956067;

    public static int labelAJ = 2131956148;

    public static int labelAK = 2131956213;

    public static int labelAL = 2131956303;

    public static int labelAM = 2131956382;

    public static int labelAN = 2131956478;

    public static int labelAO = 2131956555;

    public static int labelAP = 2131956621;

    public static int labelAQ = 2131956704;

    public static int labelAR = 2131956809;

    public static int labelAS = 2131956897;

    public static int labelAT = 2131957005;

    public static int labelAU = 2131957147;

    public static int labelAV = 2131957208;

    public static int labelAW = 2131957297;

    /**
     * labelAX holds 2131957350 and labelzX further down holds 2131957349. Fields that sit far
     * apart in the file can therefore differ by only one, so a search by value has to cover the
     * whole block.
     */
    public static int labelAX = 2131957350;

    /**
     * The lower-case suffixes of the labelA group run from labelAa at 2131952710 to labelAz at
     * 2131955061. These all lie between the digit-suffixed and the upper-case-suffixed values of
     * the same group.
     */
    public static int labelAa = 2131952710;

    public static int labelAb = 2131952817;

    public static int labelAc = 2131952890;

    public static int labelAd = 2131952970;

    public static int labelAe = 2131953057;

    public static int labelAf = 2131953135;

    public static int labelAg = 2131953207;

    public static int labelAh = 2131953272;

    public static int labelAi = 2131953382;

    public static int labelAj = 2131953464;

    public static int labelAk = 2131953525;

    public static int labelAl = 2131953611;

    public static int labelAm = 2131953680;

    public static int labelAn = 2131953744;

    public static int labelAo = 2131953833;

    public static int labelAp = 2131954085;

    public static int labelAq = 2131954204;

    public static int labelAr = 2131954376;

    public static int labelAs = 2131954521;

    public static int labelAt = 2131954575;

    public static int labelAu = 2131954631;

    public static int labelAv = 2131954683;

    public static int labelAw = 2131954735;

    public static int labelAx = 2131954805;

    public static int labelAy = 2131954931;

    public static int labelAz = 2131955061;

    /**
     * The labelB group repeats the labelA layout one step higher in most positions: labelB is
     * 2131951681 against labelA 2131951680, and labelB0 is 2131951842 against labelA0 2131951839.
     * The step is not constant, as these two pairs show (1 and 3).
     */
    public static int labelB = 2131951681;

    public static int labelB0 = 2131951842;

    public static int labelB1 = 2131951932;

    public static int labelB2 = 2131952019;

    public static int labelB3 = 2131952080;

    public static int labelB4 = 2131952174;

    public static int labelB5 = 2131952244;

    public static int labelB6 = 2131952325;

    public static int labelB7 = 2131952435;

    public static int labelB8 = 2131952509;

    public static int labelB9 = 2131952619;

    /**
     * labelBA is 2131955235, one above labelAA 2131955234. labelBG is 2131955913 while labelAG is
     * 2131955897, so the gap between matching fields of neighbouring groups changes from one
     * suffix to the next.
     */
    public static int labelBA = 2131955235;

    public static int labelBB = 2131955328;

    public static int labelBC = 2131955447;

    public static int labelBD = 2131955515;

    public static int labelBE = 2131955593;

    public static int labelBF = 2131955689;

    public static int labelBG = 2131955913;

    public static int labelBH = 2131956008;

    public static int labelBI = 2131956068;

    public static int labelBJ = 2131956149;

    public static int labelBK = 2131956214;

    public static int labelBL = 2131956304;

    public static int labelBM = 2131956388;

    public static int labelBN = 2131956479;

    public static int labelBO = 2131956556;

    public static int labelBP = 2131956622;

    public static int labelBQ = 2131956705;

    public static int labelBR = 2131956811;

    public static int labelBS = 2131956945;

    public static int labelBT = 2131957007;

    public static int labelBU = 2131957148;

    public static int labelBV = 2131957209;

    public static int labelBW = 2131957298;

    /**
     * labelBa is 2131952715 against labelAa 2131952710. The lower-case tail of each group also
     * sits between that group's digit and upper-case ranges.
     */
    public static int labelBa = 2131952715;

    public static int labelBb = 2131952824;

    public static int labelBc = 2131952891;

    public static int labelBd = 2131952972;

    public static int labelBe = 2131953058;

    public static int labelBf = 2131953136;

    public static int labelBg = 2131953209;

    public static int labelBh = 2131953275;

    public static int labelBi = 2131953383;

    public static int labelBj = 2131953465;

    public static int labelBk = 2131953526;

    public static int labelBl = 2131953614;

    public static int labelBm = 2131953681;

    public static int labelBn = 2131953745;

    public static int labelBo = 2131953834;

    public static int labelBp = 2131954091;

    public static int labelBq = 2131954205;

    public static int labelBr = 2131954379;

    public static int labelBs = 2131954523;

    public static int labelBt = 2131954576;

    public static int labelBu = 2131954632;

    public static int labelBv = 2131954684;

    public static int labelBw = 2131954736;

    public static int labelBx = 2131954806;

    public static int labelBy = 2131954932;

    public static int labelBz = 2131955067;

    /**
     * The labelC group follows the same order of declaration. labelC is 2131951682, labelC0 is
     * 2131951843, labelCa is 2131952716 and labelCA is 2131955241.
     */
    public static int labelC = 2131951682;

    public static int labelC0 = 2131951843;

    public static int labelC1 = 2131951933;

    public static int labelC2 = 2131952020;

    public static int labelC3 = 2131952081;

    public static int labelC4 = 2131952176;

    public static int labelC5 = 2131952245;

    public static int labelC6 = 2131952326;

    public static int labelC7 = 2131952438;

    public static int labelC8 = 2131952510;

    public static int labelC9 = 2131952625;

    public static int labelCA = 2131955241;

    public static int labelCB = 2131955329;

    public static int labelCC = 2131955448;

    public static int labelCD = 2131955517;

    public static int labelCE = 2131955594;

    public static int labelCF = 2131955690;

    public static int labelCG = 2131955919;

    public static int labelCH = 2131956010;

    public static int labelCI = 2131956070;

    public static int labelCJ = 2131956150;

    public static int labelCK = 2131956215;

    public static int labelCL = 2131956305;

    public static int labelCM = 2131956389;

    public static int labelCN = 2131956480;

    public static int labelCO = 2131956557;

    public static int labelCP = 2131956623;

    public static int labelCQ = 2131956712;

    public static int labelCR = 2131956812;

    public static int labelCS = 2131956946;

    public static int labelCT = 2131957010;

    public static int labelCU = 2131957149;

    public static int labelCV = 2131957210;

    public static int labelCW = 2131957299;

    public static int labelCa = 2131952716;

    public static int labelCb = 2131952825;

    public static int labelCc = 2131952892;

    public static int labelCd = 2131952975;

    public static int labelCe = 2131953060;

    public static int labelCf = 2131953137;

    public static int labelCg = 2131953210;

    public static int labelCh = 2131953279;

    public static int labelCi = 2131953384;

    public static int labelCj = 2131953466;

    public static int labelCk = 2131953527;

    public static int labelCl = 2131953615;

    public static int labelCm = 2131953682;

    public static int labelCn = 2131953746;

    public static int labelCo = 2131953836;

    public static int labelCp = 2131954092;

    public static int labelCq = 2131954206;

    public static int labelCr = 2131954394;

    public static int labelCs = 2131954524;

    public static int labelCt = 2131954577;

    public static int labelCu = 2131954633;

    public static int labelCv = 2131954685;

    public static int labelCw = 2131954737;

    public static int labelCx = 2131954807;

    public static int labelCy = 2131954933;

    public static int labelCz = 2131955070;

    /**
     * labelD is 2131951683, continuing the one-apart run of single-letter fields: labelA
     * 2131951680, labelB 2131951681, labelC 2131951682.
     */
    public static int labelD = 2131951683;

    public static int labelD0 = 2131951844;

    public static int labelD1 = 2131951934;

    public static int labelD2 = 2131952021;

    public static int labelD3 = 2131952082;

    public static int labelD4 = 2131952177;

    public static int labelD5 = 2131952246;

    public static int labelD6 = 2131952327;

    public static int labelD7 = 2131952439;

    public static int labelD8 = 2131952511;

    public static int labelD9 = 2131952626;

    public static int labelDA = 2131955242;

    public static int labelDB = 2131955330;

    public static int labelDC = 2131955449;

    public static int labelDD = 2131955522;

    public static int labelDE = 2131955595;

    public static int labelDF = 2131955691;

    public static int labelDG = 2131955923;

    public static int labelDH = 2131956011;

    public static int labelDI = 2131956071;

    public static int labelDJ = 2131956159;

    public static int labelDK = 2131956217;

    public static int labelDL = 2131956306;

    public static int labelDM = 2131956390;

    public static int labelDN = 2131956481;

    public static int labelDO = 2131956559;

    public static int labelDP = 2131956624;

    public static int labelDQ = 2131956719;

    public static int labelDR = 2131956813;

    public static int labelDS = 2131956947;

    public static int labelDT = 2131957011;

    public static int labelDU = 2131957150;

    public static int labelDV = 2131957211;

    public static int labelDW = 2131957300;

    public static int labelDa = 2131952720;

    public static int labelDb = 2131952826;

    public static int labelDc = 2131952894;

    public static int labelDd = 2131952976;

    public static int labelDe = 2131953061;

    public static int labelDf = 2131953138;

    public static int labelDg = 2131953211;

    public static int labelDh = 2131953280;

    public static int labelDi = 2131953386;

    public static int labelDj = 2131953467;

    public static int labelDk = 2131953528;

    public static int labelDl = 2131953618;

    public static int labelDm = 2131953683;

    public static int labelDn = 2131953749;

    public static int labelDo = 2131953838;

    public static int labelDp = 2131954093;

    public static int labelDq = 2131954207;

    public static int labelDr = 2131954398;

    public static int labelDs = 2131954525;

    public static int labelDt = 2131954578;

    public static int labelDu = 2131954634;

    public static int labelDv = 2131954686;

    public static int labelDw = 2131954738;

    public static int labelDx = 2131954809;

    public static int labelDy = 2131954934;

    public static int labelDz = 2131955073;

    /**
     * The labelE group starts at 2131951684. The values are plain `int` literals well inside the
     * positive `int` range, so adding small offsets to them cannot overflow.
     */
    public static int labelE = 2131951684;

    public static int labelE0 = 2131951845;

    public static int labelE1 = 2131951935;

    public static int labelE2 = 2131952022;

    public static int labelE3 = 2131952083;

    public static int labelE4 = 2131952178;

    public static int labelE5 = 2131952247;

    public static int labelE6 = 2131952333;

    public static int labelE7 = 2131952446;

    public static int labelE8 = 2131952512;

    public static int labelE9 = 2131952627;

    public static int labelEA = 2131955252;

    public static int labelEB = 2131955331;

    public static int labelEC = 2131955450;

    public static int labelED = 2131955523;

    public static int labelEE = 2131955596;

    public static int labelEF = 2131955692;

    public static int labelEG = 2131955925;

    public static int labelEH = 2131956015;

    public static int labelEI = 2131956072;

    public static int labelEJ = 2131956160;

    public static int labelEK = 2131956218;

    public static int labelEL = 2131956307;

    public static int labelEM = 2131956391;

    public static int labelEN = 2131956482;

    public static int labelEO = 2131956560;

    public static int labelEP = 2131956625;

    public static int labelEQ = 2131956724;

    public static int labelER = 2131956814;

    public static int labelES = 2131956949;

    public static int labelET = 2131957012;

    public static int labelEU = 2131957151;

    public static int labelEV = 2131957212;

    public static int labelEW = 2131957301;

    public static int labelEa = 2131952732;

    public static int labelEb = 2131952827;

    public static int labelEc = 2131952895;

    public static int labelEd = 2131952977;

    public static int labelEe = 2131953062;

    public static int labelEf = 2131953139;

    public static int labelEg = 2131953212;

    public static int labelEh = 2131953286;

    public static int labelEi = 2131953387;

    public static int labelEj = 2131953468;

    public static int labelEk = 2131953532;

    public static int labelEl = 2131953619;

    public static int labelEm = 2131953684;

    public static int labelEn = 2131953755;

    public static int labelEo = 2131953839;

    public static int labelEp = 2131954095;

    public static int labelEq = 2131954208;

    public static int labelEr = 2131954399;

    public static int labelEs = 2131954526;

    public static int labelEt = 2131954579;

    public static int labelEu = 2131954635;

    public static int labelEv = 2131954687;

    public static int labelEw = 2131954739;

    public static int labelEx = 2131954810;

    public static int labelEy = 2131954935;

    public static int labelEz = 2131955074;

    /**
     * The labelF group follows. Each field is independent, and reassigning one has no effect on
     * any other.
     */
    public static int labelF = 2131951685;

    public static int labelF0 = 2131951846;

    public static int labelF1 = 2131951936;

    public static int labelF2 = 2131952023;

    public static int labelF3 = 2131952084;

    public static int labelF4 = 2131952179;

    public static int labelF5 = 2131952248;

    public static int labelF6 = 2131952334;

    public static int labelF7 = 2131952447;

    public static int labelF8 = 2131952513;

    public static int labelF9 = 2131952628;

    public static int labelFA = 2131955253;

    public static int labelFB = 2131955332;

    public static int labelFC = 2131955451;

    public static int labelFD = 2131955524;

    public static int labelFE = 2131955604;

    public static int labelFF = 2131955693;

    public static int labelFG = 2131955926;

    public static int labelFH = 2131956016;

    public static int labelFI = 2131956073;

    public static int labelFJ = 2131956161;

    public static int labelFK = 2131956219;

    public static int labelFL = 2131956308;

    public static int labelFM = 2131956392;

    public static int labelFN = 2131956483;

    public static int labelFO = 2131956561;

    public static int labelFP = 2131956626;

    public static int labelFQ = 2131956727;

    public static int labelFR = 2131956815;

    public static int labelFS = 2131956950;

    public static int labelFT = 2131957013;

    public static int labelFU = 2131957152;

    public static int labelFV = 2131957213;

    public static int labelFW = 2131957302;

    public static int labelFa = 2131952734;

    public static int labelFb = 2131952828;

    public static int labelFc = 2131952896;

    public static int labelFd = 2131952978;

    public static int labelFe = 2131953063;

    public static int labelFf = 2131953140;

    public static int labelFg = 2131953213;

    public static int labelFh = 2131953290;

    public static int labelFi = 2131953388;

    public static int labelFj = 2131953469;

    public static int labelFk = 2131953533;

    public static int labelFl = 2131953622;

    public static int labelFm = 2131953685;

    public static int labelFn = 2131953756;

    public static int labelFo = 2131953840;

    public static int labelFp = 2131954097;

    public static int labelFq = 2131954212;

    public static int labelFr = 2131954408;

    public static int labelFs = 2131954527;

    public static int labelFt = 2131954580;

    public static int labelFu = 2131954636;

    public static int labelFv = 2131954688;

    public static int labelFw = 2131954740;

    public static int labelFx = 2131954811;

    public static int labelFy = 2131954936;

    public static int labelFz = 2131955075;

    /**
     * labelG9 at 2131952630 is larger than labelH9 at 2131952622 and labelI9 at 2131952623. Fields
     * with the same suffix in later letter groups are therefore not always larger.
     */
    public static int labelG = 2131951686;

    public static int labelG0 = 2131951847;

    public static int labelG1 = 2131951938;

    public static int labelG2 = 2131952024;

    public static int labelG3 = 2131952085;

    public static int labelG4 = 2131952180;

    public static int labelG5 = 2131952249;

    public static int labelG6 = 2131952335;

    public static int labelG7 = 2131952448;

    public static int labelG8 = 2131952514;

    public static int labelG9 = 2131952630;

    public static int labelGA = 2131955254;

    public static int labelGB = 2131955333;

    public static int labelGC = 2131955452;

    public static int labelGD = 2131955526;

    public static int labelGE = 2131955609;

    public static int labelGF = 2131955742;

    public static int labelGG = 2131955928;

    public static int labelGH = 2131956017;

    public static int labelGI = 2131956074;

    public static int labelGJ = 2131956162;

    public static int labelGK = 2131956220;

    public static int labelGL = 2131956309;

    public static int labelGM = 2131956393;

    public static int labelGN = 2131956484;

    public static int labelGO = 2131956562;

    public static int labelGP = 2131956627;

    public static int labelGQ = 2131956729;

    public static int labelGR = 2131956819;

    public static int labelGS = 2131956951;

    public static int labelGT = 2131957014;

    public static int labelGU = 2131957153;

    public static int labelGV = 2131957214;

    public static int labelGW = 2131957303;

    public static int labelGa = 2131952735;

    public static int labelGb = 2131952829;

    public static int labelGc = 2131952897;

    public static int labelGd = 2131952979;

    public static int labelGe = 2131953064;

    public static int labelGf = 2131953142;

    public static int labelGg = 2131953214;

    public static int labelGh = 2131953292;

    public static int labelGi = 2131953389;

    public static int labelGj = 2131953470;

    public static int labelGk = 2131953534;

    public static int labelGl = 2131953623;

    public static int labelGm = 2131953687;

    public static int labelGn = 2131953757;

    public static int labelGo = 2131953914;

    public static int labelGp = 2131954098;

    public static int labelGq = 2131954213;

    public static int labelGr = 2131954409;

    public static int labelGs = 2131954528;

    public static int labelGt = 2131954581;

    public static int labelGu = 2131954637;

    public static int labelGv = 2131954689;

    public static int labelGw = 2131954741;

    public static int labelGx = 2131954812;

    public static int labelGy = 2131954937;

    public static int labelGz = 2131955076;

    /**
     * The labelH group. Its digit field labelH9 (2131952622) is smaller than labelH8's neighbour
     * in the previous group, labelG9 (2131952630). This is a second reason not to rely on
     * alphabetical order for numeric ranges.
     */
    public static int labelH = 2131951687;

    public static int labelH0 = 2131951850;

    public static int labelH1 = 2131951939;

    public static int labelH2 = 2131952025;

    public static int labelH3 = 2131952086;

    public static int labelH4 = 2131952181;

    public static int labelH5 = 2131952250;

    public static int labelH6 = 2131952336;

    public static int labelH7 = 2131952449;

    public static int labelH8 = 2131952515;

    public static int labelH9 = 2131952622;

    public static int labelHA = 2131955255;

    public static int labelHB = 2131955334;

    public static int labelHC = 2131955453;

    public static int labelHD = 2131955527;

    public static int labelHE = 2131955610;

    public static int labelHF = 2131955743;

    public static int labelHG = 2131955931;

    public static int labelHH = 2131956018;

    public static int labelHI = 2131956075;

    public static int labelHJ = 2131956163;

    public static int labelHK = 2131956221;

    public static int labelHL = 2131956310;

    public static int labelHM = 2131956394;

    public static int labelHN = 2131956485;

    public static int labelHO = 2131956563;

    public static int labelHP = 2131956628;

    public static int labelHQ = 2131956731;

    public static int labelHR = 2131956823;

    public static int labelHS = 2131956952;

    public static int labelHT = 2131957015;

    public static int labelHU = 2131957154;

    public static int labelHV = 2131957215;

    public static int labelHW = 2131957304;

    public static int labelHa = 2131952736;

    public static int labelHb = 2131952830;

    public static int labelHc = 2131952898;

    public static int labelHd = 2131952981;

    public static int labelHe = 2131953065;

    public static int labelHf = 2131953143;

    public static int labelHg = 2131953215;

    public static int labelHh = 2131953293;

    public static int labelHi = 2131953390;

    public static int labelHj = 2131953471;

    public static int labelHk = 2131953536;

    public static int labelHl = 2131953624;

    public static int labelHm = 2131953688;

    public static int labelHn = 2131953758;

    public static int labelHo = 2131953915;

    public static int labelHp = 2131954099;

    public static int labelHq = 2131954214;

    public static int labelHr = 2131954410;

    public static int labelHs = 2131954529;

    public static int labelHt = 2131954582;

    public static int labelHu = 2131954638;

    public static int labelHv = 2131954690;

    public static int labelHw = 2131954742;

    public static int labelHx = 2131954885;

    public static int labelHy = 2131954938;

    public static int labelHz = 2131955077;

    /**
     * The labelI group starts at 2131951688.
     */
    public static int labelI = 2131951688;

    public static int labelI0 = 2131951854;

    public static int labelI1 = 2131951940;

    public static int labelI2 = 2131952026;

    public static int labelI3 = 2131952087;

    public static int labelI4 = 2131952182;

    public static int labelI5 = 2131952251;

    public static int labelI6 = 2131952337;

    public static int labelI7 = 2131952450;

    public static int labelI8 = 2131952516;

    public static int labelI9 = 2131952623;

    public static int labelIA = 2131955257;

    public static int labelIB = 2131955335;

    public static int labelIC = 2131955454;

    public static int labelID = 2131955528;

    public static int labelIE = 2131955611;

    public static int labelIF = 2131955749;

    public static int labelIG = 2131955932;

    public static int labelIH = 2131956019;

    public static int labelII = 2131956076;

    public static int labelIJ = 2131956164;

    public static int labelIK = 2131956222;

    public static int labelIL = 2131956311;

    public static int labelIM = 2131956402;

    public static int labelIN = 2131956486;

    public static int labelIO = 2131956566;

    public static int labelIP = 2131956629;

    public static int labelIQ = 2131956732;

    public static int labelIR = 2131956825;

    public static int labelIS = 2131956953;

    public static int labelIT = 2131957023;

    public static int labelIU = 2131957155;

    public static int labelIV = 2131957216;

    public static int labelIW = 2131957305;

    public static int labelIa = 2131952737;

    public static int labelIb = 2131952831;

    public static int labelIc = 2131952899;

    public static int labelId = 2131952984;

    public static int labelIe = 2131953066;

    public static int labelIf = 2131953144;

    public static int labelIg = 2131953216;

    public static int labelIh = 2131953294;

    public static int labelIi = 2131953391;

    public static int labelIj = 2131953474;

    public static int labelIk = 2131953537;

    public static int labelIl = 2131953627;

    public static int labelIm = 2131953689;

    public static int labelIn = 2131953762;

    public static int labelIo = 2131953918;

    public static int labelIp = 2131954100;

    public static int labelIq = 2131954223;

    public static int labelIr = 2131954411;

    public static int labelIs = 2131954530;

    public static int labelIt = 2131954583;

    public static int labelIu = 2131954639;

    public static int labelIv = 2131954691;

    public static int labelIw = 2131954743;

    public static int labelIx = 2131954887;

    public static int labelIy = 2131954939;

    public static int labelIz = 2131955078;

    /**
     * labelJ is 2131951689.
     */
    public static int labelJ = 2131951689;

    public static int labelJ0 = 2131951859;

    public static int labelJ1 = 2131951941;

    public static int labelJ2 = 2131952027;

    public static int labelJ3 = 2131952088;

    public static int labelJ4 = 2131952183;

    public static int labelJ5 = 2131952252;

    public static int labelJ6 = 2131952345;

    public static int labelJ7 = 2131952451;

    public static int labelJ8 = 2131952524;

    public static int labelJ9 = 2131952633;

    public static int labelJA = 2131955258;

    public static int labelJB = 2131955337;

    public static int labelJC = 2131955455;

    public static int labelJD = 2131955529;

    public static int labelJE = 2131955612;

    public static int labelJF = 2131955750;

    public static int labelJG = 2131955935;

    public static int labelJH = 2131956020;

    public static int labelJI = 2131956077;

    public static int labelJJ = 2131956165;

    public static int labelJK = 2131956223;

    public static int labelJL = 2131956312;

    public static int labelJM = 2131956407;

    public static int labelJN = 2131956487;

    public static int labelJO = 2131956567;

    public static int labelJP = 2131956630;

    public static int labelJQ = 2131956734;

    public static int labelJR = 2131956826;

    public static int labelJS = 2131956954;

    public static int labelJT = 2131957024;

    public static int labelJU = 2131957156;

    public static int labelJV = 2131957217;

    public static int labelJW = 2131957306;

    public static int labelJa = 2131952738;

    public static int labelJb = 2131952832;

    public static int labelJc = 2131952900;

    public static int labelJd = 2131952985;

    public static int labelJe = 2131953067;

    public static int labelJf = 2131953146;

    public static int labelJg = 2131953217;

    public static int labelJh = 2131953296;

    public static int labelJi = 2131953392;

    public static int labelJj = 2131953475;

    public static int labelJk = 2131953538;

    public static int labelJl = 2131953628;

    public static int labelJm = 2131953690;

    public static int labelJn = 2131953764;

    public static int labelJo = 2131953919;

    public static int labelJp = 2131954101;

    public static int labelJq = 2131954225;

    public static int labelJr = 2131954413;

    public static int labelJs = 2131954531;

    public static int labelJt = 2131954584;

    public static int labelJu = 2131954640;

    public static int labelJv = 2131954692;

    public static int labelJw = 2131954744;

    public static int labelJx = 2131954888;

    public static int labelJy = 2131954940;

    public static int labelJz = 2131955079;

    /**
     * labelK is 2131951691, two above labelJ at 2131951689 rather than one. The one-apart run of
     * single-letter fields breaks here, so their values cannot be derived from the letter
     * position.
     */
    public static int labelK = 2131951691;

    public static int labelK0 = 2131951860;

    public static int labelK1 = 2131951942;

    public static int labelK2 = 2131952028;

    public static int labelK3 = 2131952089;

    public static int labelK4 = 2131952184;

    public static int labelK5 = 2131952253;

    public static int labelK6 = 2131952351;

    public static int labelK7 = 2131952453;

    public static int labelK8 = 2131952525;

    public static int labelK9 = 2131952634;

    public static int labelKA = 2131955259;

    public static int labelKB = 2131955340;

    public static int labelKC = 2131955456;

    public static int labelKD = 2131955533;

    public static int labelKE = 2131955613;

    public static int labelKF = 2131955751;

    public static int labelKG = 2131955936;

    public static int labelKH = 2131956021;

    public static int labelKI = 2131956078;

    public static int labelKJ = 2131956167;

    public static int labelKK = 2131956224;

    public static int labelKL = 2131956313;

    public static int labelKM = 2131956408;

    public static int labelKN = 2131956488;

    public static int labelKO = 2131956569;

    public static int labelKP = 2131956631;

    public static int labelKQ = 2131956735;

    public static int labelKR = 2131956827;

    public static int labelKS = 2131956955;

    public static int labelKT = 2131957026;

    public static int labelKU = 2131957157;

    public static int labelKV = 2131957219;

    public static int labelKW = 2131957307;

    public static int labelKa = 2131952739;

    public static int labelKb = 2131952833;

    public static int labelKc = 2131952901;

    public static int labelKd = 2131952992;

    public static int labelKe = 2131953069;

    public static int labelKf = 2131953148;

    public static int labelKg = 2131953218;

    public static int labelKh = 2131953308;

    public static int labelKi = 2131953394;

    public static int labelKj = 2131953476;

    public static int labelKk = 2131953539;

    public static int labelKl = 2131953629;

    public static int labelKm = 2131953691;

    public static int labelKn = 2131953771;

    public static int labelKo = 2131953950;

    public static int labelKp = 2131954102;

    public static int labelKq = 2131954226;

    public static int labelKr = 2131954424;

    public static int labelKs = 2131954532;

    public static int labelKt = 2131954585;

    public static int labelKu = 2131954641;

    public static int labelKv = 2131954693;

    public static int labelKw = 2131954745;

    public static int labelKx = 2131954889;

    public static int labelKy = 2131954944;

    public static int labelKz = 2131955080;

    /**
     * The labelL group continues the layout: bare, digits, upper-case, lower-case.
     */
    public static int labelL = 2131951692;

    public static int labelL0 = 2131951862;

    public static int labelL1 = 2131951943;

    public static int labelL2 = 2131952029;

    public static int labelL3 = 2131952090;

    public static int labelL4 = 2131952185;

    public static int labelL5 = 2131952254;

    public static int labelL6 = 2131952369;

    public static int labelL7 = 2131952454;

    public static int labelL8 = 2131952526;

    public static int labelL9 = 2131952635;

    public static int labelLA = 2131955260;

    public static int labelLB = 2131955341;

    public static int labelLC = 2131955457;

    public static int labelLD = 2131955535;

    public static int labelLE = 2131955615;

    public static int labelLF = 2131955752;

    public static int labelLG = 2131955941;

    public static int labelLH = 2131956022;

    public static int labelLI = 2131956079;

    public static int labelLJ = 2131956168;

    public static int labelLK = 2131956225;

    public static int labelLL = 2131956314;

    public static int labelLM = 2131956411;

    public static int labelLN = 2131956489;

    public static int labelLO = 2131956571;

    public static int labelLP = 2131956633;

    public static int labelLQ = 2131956737;

    public static int labelLR = 2131956828;

    public static int labelLS = 2131956956;

    public static int labelLT = 2131957027;

    public static int labelLU = 2131957158;

    public static int labelLV = 2131957220;

    public static int labelLW = 2131957308;

    public static int labelLa = 2131952740;

    public static int labelLb = 2131952834;

    public static int labelLc = 2131952902;

    public static int labelLd = 2131952993;

    public static int labelLe = 2131953072;

    public static int labelLf = 2131953149;

    public static int labelLg = 2131953219;

    public static int labelLh = 2131953309;

    public static int labelLi = 2131953396;

    public static int labelLj = 2131953478;

    public static int labelLk = 2131953543;

    public static int labelLl = 2131953630;

    public static int labelLm = 2131953692;

    public static int labelLn = 2131953776;

    public static int labelLo = 2131953953;

    public static int labelLp = 2131954105;

    public static int labelLq = 2131954229;

    public static int labelLr = 2131954428;

    public static int labelLs = 2131954533;

    public static int labelLt = 2131954586;

    public static int labelLu = 2131954642;

    public static int labelLv = 2131954694;

    public static int labelLw = 2131954746;

    public static int labelLx = 2131954890;

    public static int labelLy = 2131954947;

    public static int labelLz = 2131955092;

    /**
     * The labelM group.
     */
    public static int labelM = 2131951693;

    public static int labelM0 = 2131951864;

    public static int labelM1 = 2131951944;

    public static int labelM2 = 2131952030;

    public static int labelM3 = 2131952091;

    public static int labelM4 = 2131952186;

    public static int labelM5 = 2131952255;

    public static int labelM6 = 2131952373;

    public static int labelM7 = 2131952455;

    public static int labelM8 = 2131952527;

    public static int labelM9 = 2131952636;

    public static int labelMA = 2131955261;

    public static int labelMB = 2131955342;

    public static int labelMC = 2131955459;

    public static int labelMD = 2131955536;

    public static int labelME = 2131955616;

    public static int labelMF = 2131955771;

    public static int labelMG = 2131955942;

    public static int labelMH = 2131956023;

    public static int labelMI = 2131956080;

    public static int labelMJ = 2131956169;

    public static int labelMK = 2131956226;

    public static int labelML = 2131956315;

    public static int labelMM = 2131956412;

    public static int labelMN = 2131956490;

    public static int labelMO = 2131956572;

    public static int labelMP = 2131956635;

    public static int labelMQ = 2131956739;

    public static int labelMR = 2131956829;

    public static int labelMS = 2131956958;

    public static int labelMT = 2131957028;

    public static int labelMU = 2131957160;

    public static int labelMV = 2131957221;

    public static int labelMW = 2131957309;

    public static int labelMa = 2131952741;

    public static int labelMb = 2131952835;

    public static int labelMc = 2131952903;

    public static int labelMd = 2131952994;

    public static int labelMe = 2131953073;

    public static int labelMf = 2131953150;

    public static int labelMg = 2131953220;

    public static int labelMh = 2131953310;

    public static int labelMi = 2131953397;

    public static int labelMj = 2131953479;

    public static int labelMk = 2131953546;

    public static int labelMl = 2131953631;

    public static int labelMm = 2131953693;

    public static int labelMn = 2131953777;

    public static int labelMo = 2131953961;

    public static int labelMp = 2131954106;

    public static int labelMq = 2131954231;

    public static int labelMr = 2131954429;

    public static int labelMs = 2131954534;

    public static int labelMt = 2131954587;

    public static int labelMu = 2131954643;

    public static int labelMv = 2131954695;

    public static int labelMw = 2131954747;

    public static int labelMx = 2131954891;

    public static int labelMy = 2131954949;

    public static int labelMz = 2131955093;

    /**
     * The labelN group.
     */
    public static int labelN = 2131951694;

    public static int labelN0 = 2131951865;

    public static int labelN1 = 2131951945;

    public static int labelN2 = 2131952031;

    public static int labelN3 = 2131952093;

    public static int labelN4 = 2131952187;

    public static int labelN5 = 2131952257;

    public static int labelN6 = 2131952375;

    public static int labelN7 = 2131952456;

    public static int labelN8 = 2131952528;

    public static int labelN9 = 2131952637;

    public static int labelNA = 2131955267;

    public static int labelNB = 2131955343;

    public static int labelNC = 2131955460;

    public static int labelND = 2131955537;

    public static int labelNE = 2131955617;

    public static int labelNF = 2131955775;

    public static int labelNG = 2131955943;

    public static int labelNH = 2131956024;

    public static int labelNI = 2131956081;

    public static int labelNJ = 2131956170;

    public static int labelNK = 2131956227;

    public static int labelNL = 2131956316;

    public static int labelNM = 2131956416;

    public static int labelNN = 2131956491;

    public static int labelNO = 2131956573;

    public static int labelNP = 2131956636;

    public static int labelNQ = 2131956741;

    public static int labelNR = 2131956831;

    public static int labelNS = 2131956960;

    public static int labelNT = 2131957029;

    public static int labelNU = 2131957161;

    public static int labelNV = 2131957223;

    public static int labelNW = 2131957310;

    public static int labelNa = 2131952742;

    public static int labelNb = 2131952836;

    public static int labelNc = 2131952904;

    public static int labelNd = 2131953002;

    public static int labelNe = 2131953074;

    public static int labelNf = 2131953151;

    public static int labelNg = 2131953221;

    public static int labelNh = 2131953317;

    public static int labelNi = 2131953398;

    public static int labelNj = 2131953480;

    public static int labelNk = 2131953547;

    public static int labelNl = 2131953632;

    public static int labelNm = 2131953694;

    public static int labelNn = 2131953778;

    public static int labelNo = 2131953962;

    public static int labelNp = 2131954107;

    public static int labelNq = 2131954247;

    public static int labelNr = 2131954450;

    public static int labelNs = 2131954535;

    public static int labelNt = 2131954588;

    public static int labelNu = 2131954644;

    public static int labelNv = 2131954696;

    public static int labelNw = 2131954748;

    public static int labelNx = 2131954892;

    public static int labelNy = 2131954951;

    public static int labelNz = 2131955099;

    /**
     * The labelO group.
     */
    public static int labelO = 2131951695;

    public static int labelO0 = 2131951866;

    public static int labelO1 = 2131951946;

    public static int labelO2 = 2131952032;

    public static int labelO3 = 2131952106;

    public static int labelO4 = 2131952188;

    public static int labelO5 = 2131952258;

    public static int labelO6 = 2131952376;

    public static int labelO7 = 2131952458;

    public static int labelO8 = 2131952529;

    public static int labelO9 = 2131952638;

    public static int labelOA = 2131955268;

    public static int labelOB = 2131955344;

    public static int labelOC = 2131955461;

    public static int labelOD = 2131955539;

    public static int labelOE = 2131955618;

    public static int labelOF = 2131955810;

    public static int labelOG = 2131955944;

    public static int labelOH = 2131956025;

    public static int labelOI = 2131956085;

    public static int labelOJ = 2131956172;

    public static int labelOK = 2131956228;

    public static int labelOL = 2131956317;

    public static int labelOM = 2131956417;

    public static int labelON = 2131956492;

    public static int labelOO = 2131956574;

    public static int labelOP = 2131956637;

    public static int labelOQ = 2131956750;

    public static int labelOR = 2131956832;

    public static int labelOS = 2131956961;

    public static int labelOT = 2131957030;

    public static int labelOU = 2131957162;

    public static int labelOV = 2131957224;

    public static int labelOW = 2131957311;

    public static int labelOa = 2131952744;

    public static int labelOb = 2131952837;

    public static int labelOc = 2131952905;

    public static int labelOd = 2131953003;

    public static int labelOe = 2131953075;

    public static int labelOf = 2131953152;

    public static int labelOg = 2131953222;

    public static int labelOh = 2131953319;

    public static int labelOi = 2131953399;

    public static int labelOj = 2131953481;

    public static int labelOk = 2131953549;

    public static int labelOl = 2131953633;

    public static int labelOm = 2131953695;

    public static int labelOn = 2131953780;

    public static int labelOo = 2131953967;

    public static int labelOp = 2131954110;

    public static int labelOq = 2131954248;

    public static int labelOr = 2131954453;

    public static int labelOs = 2131954536;

    public static int labelOt = 2131954590;

    public static int labelOu = 2131954645;

    public static int labelOv = 2131954697;

    public static int labelOw = 2131954749;

    public static int labelOx = 2131954893;

    public static int labelOy = 2131954952;

    public static int labelOz = 2131955100;

    /**
     * The labelP group.
     */
    public static int labelP = 2131951696;

    public static int labelP0 = 2131951867;

    public static int labelP1 = 2131951947;

    public static int labelP2 = 2131952033;

    public static int labelP3 = 2131952109;

    public static int labelP4 = 2131952189;

    public static int labelP5 = 2131952259;

    public static int labelP6 = 2131952377;

    public static int labelP7 = 2131952459;

    public static int labelP8 = 2131952535;

    public static int labelP9 = 2131952639;

    public static int labelPA = 2131955269;

    public static int labelPB = 2131955345;

    public static int labelPC = 2131955462;

    public static int labelPD = 2131955540;

    public static int labelPE = 2131955619;

    public static int labelPF = 2131955812;

    public static int labelPG = 2131955945;

    public static int labelPH = 2131956027;

    public static int labelPI = 2131956086;

    public static int labelPJ = 2131956173;

    public static int labelPK = 2131956229;

    public static int labelPL = 2131956318;

    public static int labelPM = 2131956418;

    public static int labelPN = 2131956493;

    public static int labelPO = 2131956575;

    public static int labelPP = 2131956640;

    public static int labelPQ = 2131956751;

    public static int labelPR = 2131956833;

    public static int labelPS = 2131956962;

    public static int labelPT = 2131957031;

    public static int labelPU = 2131957163;

    public static int labelPV = 2131957230;

    public static int labelPW = 2131957312;

    public static int labelPa = 2131952748;

    public static int labelPb = 2131952838;

    public static int labelPc = 2131952906;

    public static int labelPd = 2131953004;

    public static int labelPe = 2131953076;

    public static int labelPf = 2131953153;

    public static int labelPg = 2131953223;

    public static int labelPh = 2131953320;

    public static int labelPi = 2131953400;

    public static int labelPj = 2131953482;

    public static int labelPk = 2131953550;

    public static int labelPl = 2131953634;

    public static int labelPm = 2131953696;

    public static int labelPn = 2131953781;

    public static int labelPo = 2131953968;

    public static int labelPp = 2131954114;

    public static int labelPq = 2131954249;

    public static int labelPr = 2131954470;

    public static int labelPs = 2131954537;

    public static int labelPt = 2131954591;

    public static int labelPu = 2131954646;

    public static int labelPv = 2131954698;

    public static int labelPw = 2131954750;

    public static int labelPx = 2131954894;

    public static int labelPy = 2131954954;

    public static int labelPz = 2131955106;

    /**
     * The labelQ group.
     */
    public static int labelQ = 2131951697;

    public static int labelQ0 = 2131951868;

    public static int labelQ1 = 2131951948;

    public static int labelQ2 = 2131952034;

    public static int labelQ3 = 2131952110;

    public static int labelQ4 = 2131952190;

    public static int labelQ5 = 2131952260;

    public static int labelQ6 = 2131952378;

    public static int labelQ7 = 2131952460;

    public static int labelQ8 = 2131952541;

    public static int labelQ9 = 2131952640;

    public static int labelQA = 2131955270;

    public static int labelQB = 2131955346;

    public static int labelQC = 2131955463;

    public static int labelQD = 2131955541;

    public static int labelQE = 2131955620;

    public static int labelQF = 2131955814;

    public static int labelQG = 2131955946;

    public static int labelQH = 2131956028;

    public static int labelQI = 2131956091;

    public static int labelQJ = 2131956174;

    public static int labelQK = 2131956230;

    public static int labelQL = 2131956319;

    public static int labelQM = 2131956419;

    public static int labelQN = 2131956494;

    public static int labelQO = 2131956576;

    public static int labelQP = 2131956642;

    public static int labelQQ = 2131956755;

    public static int labelQR = 2131956834;

    public static int labelQS = 2131956963;

    public static int labelQT = 2131957050;

    public static int labelQU = 2131957164;

    public static int labelQV = 2131957243;

    public static int labelQW = 2131957313;

    public static int labelQa = 2131952749;

    public static int labelQb = 2131952839;

    public static int labelQc = 2131952908;

    public static int labelQd = 2131953005;

    public static int labelQe = 2131953077;

    public static int labelQf = 2131953154;

    public static int labelQg = 2131953224;

    public static int labelQh = 2131953322;

    public static int labelQi = 2131953401;

    public static int labelQj = 2131953483;

    public static int labelQk = 2131953551;

    public static int labelQl = 2131953635;

    public static int labelQm = 2131953697;

    public static int labelQn = 2131953783;

    public static int labelQo = 2131953970;

    public static int labelQp = 2131954117;

    public static int labelQq = 2131954250;

    public static int labelQr = 2131954472;

    public static int labelQs = 2131954538;

    public static int labelQt = 2131954592;

    public static int labelQu = 2131954647;

    public static int labelQv = 2131954699;

    public static int labelQw = 2131954751;

    public static int labelQx = 2131954895;

    public static int labelQy = 2131954955;

    public static int labelQz = 2131955107;

    /**
     * The labelR group.
     */
    public static int labelR = 2131951698;

    public static int labelR0 = 2131951869;

    public static int labelR1 = 2131951949;

    public static int labelR2 = 2131952035;

    public static int labelR3 = 2131952111;

    public static int labelR4 = 2131952191;

    public static int labelR5 = 2131952261;

    public static int labelR6 = 2131952379;

    public static int labelR7 = 2131952461;

    public static int labelR8 = 2131952542;

    public static int labelR9 = 2131952642;

    public static int labelRA = 2131955271;

    public static int labelRB = 2131955356;

    public static int labelRC = 2131955464;

    public static int labelRD = 2131955542;

    public static int labelRE = 2131955621;

    public static int labelRF = 2131955815;

    public static int labelRG = 2131955948;

    public static int labelRH = 2131956029;

    public static int labelRI = 2131956095;

    public static int labelRJ = 2131956175;

    public static int labelRK = 2131956231;

    public static int labelRL = 2131956320;

    public static int labelRM = 2131956424;

    public static int labelRN = 2131956495;

    public static int labelRO = 2131956580;

    public static int labelRP = 2131956643;

    public static int labelRQ = 2131956758;

    public static int labelRR = 2131956835;

    public static int labelRS = 2131956965;

    public static int labelRT = 2131957056;

    public static int labelRU = 2131957165;

    public static int labelRV = 2131957245;

    public static int labelRW = 2131957314;

    public static int labelRa = 2131952757;

    public static int labelRb = 2131952840;

    public static int labelRc = 2131952909;

    public static int labelRd = 2131953006;

    public static int labelRe = 2131953078;

    public static int labelRf = 2131953155;

    public static int labelRg = 2131953225;

    public static int labelRh = 2131953323;

    public static int labelRi = 2131953402;

    public static int labelRj = 2131953485;

    public static int labelRk = 2131953552;

    public static int labelRl = 2131953636;

    public static int labelRm = 2131953699;

    public static int labelRn = 2131953785;

    public static int labelRo = 2131953980;

    public static int labelRp = 2131954118;

    public static int labelRq = 2131954251;

    public static int labelRr = 2131954473;

    public static int labelRs = 2131954539;

    public static int labelRt = 2131954593;

    public static int labelRu = 2131954648;

    public static int labelRv = 2131954700;

    public static int labelRw = 2131954752;

    public static int labelRx = 2131954896;

    public static int labelRy = 2131954958;

    public static int labelRz = 2131955109;

    /**
     * labelS is 2131951699 and the next single-letter field, labelT, jumps to 2131951709.
     */
    public static int labelS = 2131951699;

    public static int labelS0 = 2131951870;

    public static int labelS1 = 2131951950;

    public static int labelS2 = 2131952038;

    public static int labelS3 = 2131952112;

    public static int labelS4 = 2131952192;

    public static int labelS5 = 2131952264;

    public static int labelS6 = 2131952380;

    public static int labelS7 = 2131952462;

    public static int labelS8 = 2131952544;

    public static int labelS9 = 2131952643;

    public static int labelSA = 2131955272;

    public static int labelSB = 2131955360;

    public static int labelSC = 2131955465;

    public static int labelSD = 2131955543;

    public static int labelSE = 2131955622;

    public static int labelSF = 2131955816;

    public static int labelSG = 2131955950;

    public static int labelSH = 2131956030;

    public static int labelSI = 2131956096;

    public static int labelSJ = 2131956176;

    public static int labelSK = 2131956232;

    public static int labelSL = 2131956321;

    public static int labelSM = 2131956425;

    public static int labelSN = 2131956500;

    public static int labelSO = 2131956581;

    public static int labelSP = 2131956645;

    public static int labelSQ = 2131956759;

    public static int labelSR = 2131956836;

    public static int labelSS = 2131956966;

    public static int labelST = 2131957060;

    public static int labelSU = 2131957166;

    public static int labelSV = 2131957246;

    public static int labelSW = 2131957315;

    public static int labelSa = 2131952760;

    public static int labelSb = 2131952841;

    public static int labelSc = 2131952910;

    public static int labelSd = 2131953010;

    public static int labelSe = 2131953079;

    public static int labelSf = 2131953156;

    public static int labelSg = 2131953226;

    public static int labelSh = 2131953324;

    public static int labelSi = 2131953403;

    public static int labelSj = 2131953487;

    public static int labelSk = 2131953553;

    public static int labelSl = 2131953637;

    public static int labelSm = 2131953700;

    public static int labelSn = 2131953786;

    public static int labelSo = 2131953987;

    public static int labelSp = 2131954119;

    public static int labelSq = 2131954252;

    public static int labelSr = 2131954476;

    public static int labelSs = 2131954540;

    public static int labelSt = 2131954594;

    public static int labelSu = 2131954649;

    public static int labelSv = 2131954701;

    public static int labelSw = 2131954753;

    public static int labelSx = 2131954897;

    public static int labelSy = 2131954959;

    public static int labelSz = 2131955125;

    /**
     * labelT is 2131951709, ten above labelS at 2131951699, which is another uneven step between
     * single-letter fields.
     */
    public static int labelT = 2131951709;

    public static int labelT0 = 2131951871;

    public static int labelT1 = 2131951951;

    public static int labelT2 = 2131952039;

    public static int labelT3 = 2131952115;

    public static int labelT4 = 2131952193;

    public static int labelT5 = 2131952268;

    public static int labelT6 = 2131952384;

    public static int labelT7 = 2131952463;

    public static int labelT8 = 2131952545;

    public static int labelT9 = 2131952644;

    public static int labelTA = 2131955273;

    public static int labelTB = 2131955366;

    public static int labelTC = 2131955466;

    public static int labelTD = 2131955544;

    public static int labelTE = 2131955623;

    public static int labelTF = 2131955819;

    public static int labelTG = 2131955951;

    public static int labelTH = 2131956031;

    public static int labelTI = 2131956098;

    public static int labelTJ = 2131956177;

    public static int labelTK = 2131956233;

    public static int labelTL = 2131956322;

    public static int labelTM = 2131956426;

    public static int labelTN = 2131956501;

    public static int labelTO = 2131956582;

    public static int labelTP = 2131956646;

    public static int labelTQ = 2131956760;

    public static int labelTR = 2131956838;

    public static int labelTS = 2131956967;

    public static int labelTT = 2131957066;

    public static int labelTU = 2131957167;

    public static int labelTV = 2131957247;

    public static int labelTW = 2131957316;

    public static int labelTa = 2131952761;

    public static int labelTb = 2131952842;

    public static int labelTc = 2131952911;

    public static int labelTd = 2131953011;

    public static int labelTe = 2131953081;

    public static int labelTf = 2131953158;

    public static int labelTg = 2131953229;

    public static int labelTh = 2131953325;

    public static int labelTi = 2131953404;

    public static int labelTj = 2131953488;

    public static int labelTk = 2131953558;

    public static int labelTl = 2131953638;

    public static int labelTm = 2131953701;

    public static int labelTn = 2131953787;

    public static int labelTo = 2131953990;

    public static int labelTp = 2131954120;

    public static int labelTq = 2131954274;

    public static int labelTr = 2131954477;

    public static int labelTs = 2131954541;

    public static int labelTt = 2131954596;

    public static int labelTu = 2131954650;

    public static int labelTv = 2131954702;

    public static int labelTw = 2131954754;

    public static int labelTx = 2131954898;

    public static int labelTy = 2131954960;

    public static int labelTz = 2131955126;

    /**
     * The labelU group starts at 2131951711.
     */
    public static int labelU = 2131951711;

    public static int labelU0 = 2131951882;

    public static int labelU1 = 2131951952;

    public static int labelU2 = 2131952040;

    public static int labelU3 = 2131952116;

    public static int labelU4 = 2131952194;

    public static int labelU5 = 2131952269;

    public static int labelU6 = 2131952385;

    public static int labelU7 = 2131952464;

    public static int labelU8 = 2131952546;

    public static int labelU9 = 2131952645;

    public static int labelUA = 2131955275;

    public static int labelUB = 2131955368;

    public static int labelUC = 2131955467;

    public static int labelUD = 2131955545;

    public static int labelUE = 2131955624;

    public static int labelUF = 2131955820;

    public static int labelUG = 2131955952;

    public static int labelUH = 2131956032;

    public static int labelUI = 2131956102;

    public static int labelUJ = 2131956178;

    public static int labelUK = 2131956234;

    public static int labelUL = 2131956323;

    public static int labelUM = 2131956440;

    public static int labelUN = 2131956502;

    public static int labelUO = 2131956583;

    public static int labelUP = 2131956649;

    public static int labelUQ = 2131956761;

    public static int labelUR = 2131956839;

    public static int labelUS = 2131956968;

    public static int labelUT = 2131957069;

    public static int labelUU = 2131957168;

    public static int labelUV = 2131957248;

    public static int labelUW = 2131957317;

    public static int labelUa = 2131952762;

    public static int labelUb = 2131952843;

    public static int labelUc = 2131952912;

    public static int labelUd = 2131953013;

    public static int labelUe = 2131953082;

    public static int labelUf = 2131953159;

    public static int labelUg = 2131953230;

    public static int labelUh = 2131953326;

    public static int labelUi = 2131953405;

    public static int labelUj = 2131953489;

    public static int labelUk = 2131953559;

    public static int labelUl = 2131953639;

    public static int labelUm = 2131953702;

    public static int labelUn = 2131953789;

    public static int labelUo = 2131953993;

    public static int labelUp = 2131954121;

    public static int labelUq = 2131954275;

    public static int labelUr = 2131954478;

    public static int labelUs = 2131954542;

    public static int labelUt = 2131954597;

    public static int labelUu = 2131954651;

    public static int labelUv = 2131954703;

    public static int labelUw = 2131954755;

    public static int labelUx = 2131954899;

    public static int labelUy = 2131954962;

    public static int labelUz = 2131955137;

    /**
     * The labelV group.
     */
    public static int labelV = 2131951712;

    public static int labelV0 = 2131951883;

    public static int labelV1 = 2131951953;

    public static int labelV2 = 2131952041;

    public static int labelV3 = 2131952129;

    public static int labelV4 = 2131952195;

    public static int labelV5 = 2131952270;

    public static int labelV6 = 2131952386;

    public static int labelV7 = 2131952468;

    public static int labelV8 = 2131952547;

    public static int labelV9 = 2131952646;

    public static int labelVA = 2131955276;

    public static int labelVB = 2131955369;

    public static int labelVC = 2131955468;

    public static int labelVD = 2131955546;

    public static int labelVE = 2131955625;

    public static int labelVF = 2131955821;

    public static int labelVG = 2131955953;

    public static int labelVH = 2131956033;

    public static int labelVI = 2131956103;

    public static int labelVJ = 2131956179;

    public static int labelVK = 2131956235;

    public static int labelVL = 2131956324;

    public static int labelVM = 2131956441;

    public static int labelVN = 2131956504;

    public static int labelVO = 2131956584;

    public static int labelVP = 2131956650;

    public static int labelVQ = 2131956763;

    public static int labelVR = 2131956840;

    public static int labelVS = 2131956969;

    public static int labelVT = 2131957073;

    public static int labelVU = 2131957169;

    public static int labelVV = 2131957249;

    public static int labelVW = 2131957318;

    public static int labelVa = 2131952763;

    public static int labelVb = 2131952844;

    public static int labelVc = 2131952914;

    public static int labelVd = 2131953014;

    public static int labelVe = 2131953083;

    public static int labelVf = 2131953171;

    public static int labelVg = 2131953231;

    public static int labelVh = 2131953327;

    public static int labelVi = 2131953406;

    public static int labelVj = 2131953490;

    public static int labelVk = 2131953560;

    public static int labelVl = 2131953640;

    public static int labelVm = 2131953703;

    public static int labelVn = 2131953790;

    public static int labelVo = 2131953998;

    public static int labelVp = 2131954123;

    public static int labelVq = 2131954290;

    public static int labelVr = 2131954479;

    public static int labelVs = 2131954543;

    public static int labelVt = 2131954599;

    public static int labelVu = 2131954652;

    public static int labelVv = 2131954704;

    public static int labelVw = 2131954756;

    public static int labelVx = 2131954900;

    public static int labelVy = 2131954963;

    public static int labelVz = 2131955139;

    /**
     * The labelW group.
     */
    public static int labelW = 2131951713;

    public static int labelW0 = 2131951892;

    public static int labelW1 = 2131951954;

    public static int labelW2 = 2131952042;

    public static int labelW3 = 2131952130;

    public static int labelW4 = 2131952196;

    public static int labelW5 = 2131952271;

    public static int labelW6 = 2131952388;

    public static int labelW7 = 2131952470;

    public static int labelW8 = 2131952548;

    public static int labelW9 = 2131952647;

    public static int labelWA = 2131955281;

    public static int labelWB = 2131955374;

    public static int labelWC = 2131955470;

    public static int labelWD = 2131955548;

    public static int labelWE = 2131955626;

    public static int labelWF = 2131955822;

    public static int labelWG = 2131955957;

    public static int labelWH = 2131956034;

    public static int labelWI = 2131956104;

    public static int labelWJ = 2131956180;

    public static int labelWK = 2131956236;

    public static int labelWL = 2131956325;

    public static int labelWM = 2131956444;

    public static int labelWN = 2131956507;

    public static int labelWO = 2131956585;

    public static int labelWP = 2131956656;

    public static int labelWQ = 2131956764;

    public static int labelWR = 2131956852;

    public static int labelWS = 2131956970;

    public static int labelWT = 2131957077;

    public static int labelWU = 2131957170;

    public static int labelWV = 2131957251;

    public static int labelWW = 2131957319;

    public static int labelWa = 2131952764;

    public static int labelWb = 2131952845;

    public static int labelWc = 2131952916;

    public static int labelWd = 2131953015;

    public static int labelWe = 2131953084;

    public static int labelWf = 2131953173;

    public static int labelWg = 2131953232;

    public static int labelWh = 2131953328;

    public static int labelWi = 2131953407;

    public static int labelWj = 2131953492;

    public static int labelWk = 2131953561;

    public static int labelWl = 2131953641;

    public static int labelWm = 2131953704;

    public static int labelWn = 2131953791;

    public static int labelWo = 2131954001;

    public static int labelWp = 2131954125;

    public static int labelWq = 2131954297;

    public static int labelWr = 2131954480;

    public static int labelWs = 2131954544;

    public static int labelWt = 2131954600;

    public static int labelWu = 2131954653;

    public static int labelWv = 2131954705;

    public static int labelWw = 2131954757;

    public static int labelWx = 2131954901;

    public static int labelWy = 2131954964;

    public static int labelWz = 2131955141;

    /**
     * The labelX group.
     */
    public static int labelX = 2131951714;

    public static int labelX0 = 2131951893;

    public static int labelX1 = 2131951955;

    public static int labelX2 = 2131952043;

    public static int labelX3 = 2131952131;

    public static int labelX4 = 2131952197;

    public static int labelX5 = 2131952272;

    public static int labelX6 = 2131952390;

    public static int labelX7 = 2131952471;

    public static int labelX8 = 2131952549;

    public static int labelX9 = 2131952648;

    public static int labelXA = 2131955284;

    public static int labelXB = 2131955375;

    public static int labelXC = 2131955472;

    public static int labelXD = 2131955550;

    public static int labelXE = 2131955627;

    public static int labelXF = 2131955826;

    public static int labelXG = 2131955959;

    public static int labelXH = 2131956035;

    public static int labelXI = 2131956105;

    public static int labelXJ = 2131956181;

    public static int labelXK = 2131956237;

    public static int labelXL = 2131956326;

    public static int labelXM = 2131956445;

    public static int labelXN = 2131956508;

    public static int labelXO = 2131956586;

    public static int labelXP = 2131956657;

    public static int labelXQ = 2131956765;

    public static int labelXR = 2131956853;

    public static int labelXS = 2131956971;

    public static int labelXT = 2131957078;

    public static int labelXU = 2131957171;

    public static int labelXV = 2131957256;

    public static int labelXW = 2131957320;

    public static int labelXa = 2131952765;

    public static int labelXb = 2131952846;

    public static int labelXc = 2131952917;

    public static int labelXd = 2131953016;

    public static int labelXe = 2131953085;

    public static int labelXf = 2131953174;

    public static int labelXg = 2131953233;

    public static int labelXh = 2131953329;

    public static int labelXi = 2131953408;

    public static int labelXj = 2131953493;

    public static int labelXk = 2131953562;

    public static int labelXl = 2131953642;

    public static int labelXm = 2131953705;

    public static int labelXn = 2131953792;

    public static int labelXo = 2131954002;

    public static int labelXp = 2131954126;

    public static int labelXq = 2131954305;

    public static int labelXr = 2131954481;

    public static int labelXs = 2131954546;

    public static int labelXt = 2131954601;

    public static int labelXu = 2131954654;

    public static int labelXv = 2131954706;

    public static int labelXw = 2131954759;

    public static int labelXx = 2131954902;

    public static int labelXy = 2131954965;

    public static int labelXz = 2131955150;

    /**
     * The labelY group.
     */
    public static int labelY = 2131951715;

    public static int labelY0 = 2131951894;

    public static int labelY1 = 2131951956;

    public static int labelY2 = 2131952044;

    public static int labelY3 = 2131952134;

    public static int labelY4 = 2131952199;

    public static int labelY5 = 2131952273;

    public static int labelY6 = 2131952391;

    public static int labelY7 = 2131952473;

    public static int labelY8 = 2131952550;

    public static int labelY9 = 2131952649;

    public static int labelYA = 2131955291;

    public static int labelYB = 2131955376;

    public static int labelYC = 2131955473;

    public static int labelYD = 2131955552;

    public static int labelYE = 2131955628;

    public static int labelYF = 2131955827;

    public static int labelYG = 2131955960;

    public static int labelYH = 2131956036;

    public static int labelYI = 2131956107;

    public static int labelYJ = 2131956182;

    public static int labelYK = 2131956238;

    public static int labelYL = 2131956327;

    public static int labelYM = 2131956446;

    public static int labelYN = 2131956509;

    public static int labelYO = 2131956587;

    public static int labelYP = 2131956659;

    public static int labelYQ = 2131956766;

    public static int labelYR = 2131956854;

    public static int labelYS = 2131956972;

    public static int labelYT = 2131957089;

    public static int labelYU = 2131957172;

    public static int labelYV = 2131957263;

    public static int labelYW = 2131957321;

    public static int labelYa = 2131952766;

    public static int labelYb = 2131952847;

    public static int labelYc = 2131952919;

    public static int labelYd = 2131953018;

    public static int labelYe = 2131953089;

    public static int labelYf = 2131953178;

    public static int labelYg = 2131953234;

    public static int labelYh = 2131953330;

    public static int labelYi = 2131953409;

    public static int labelYj = 2131953494;

    public static int labelYk = 2131953566;

    public static int labelYl = 2131953643;

    public static int labelYm = 2131953706;

    public static int labelYn = 2131953793;

    public static int labelYo = 2131954003;

    public static int labelYp = 2131954133;

    public static int labelYq = 2131954306;

    public static int labelYr = 2131954482;

    public static int labelYs = 2131954547;

    public static int labelYt = 2131954602;

    public static int labelYu = 2131954655;

    public static int labelYv = 2131954707;

    public static int labelYw = 2131954760;

    public static int labelYx = 2131954903;

    public static int labelYy = 2131954966;

    public static int labelYz = 2131955151;

    /**
     * labelZ at 2131951716 closes the upper-case single-letter run. The lower-case groups that
     * follow in the file carry smaller bare values.
     */
    public static int labelZ = 2131951716;

    public static int labelZ0 = 2131951895;

    public static int labelZ1 = 2131951957;

    public static int labelZ2 = 2131952045;

    public static int labelZ3 = 2131952135;

    public static int labelZ4 = 2131952200;

    public static int labelZ5 = 2131952275;

    public static int labelZ6 = 2131952392;

    public static int labelZ7 = 2131952475;

    public static int labelZ8 = 2131952551;

    public static int labelZ9 = 2131952650;

    public static int labelZA = 2131955297;

    public static int labelZB = 2131955377;

    public static int labelZC = 2131955474;

    public static int labelZD = 2131955553;

    public static int labelZE = 2131955629;

    public static int labelZF = 2131955828;

    public static int labelZG = 2131955961;

    public static int labelZH = 2131956037;

    public static int labelZI = 2131956108;

    public static int labelZJ = 2131956183;

    public static int labelZK = 2131956239;

    public static int labelZL = 2131956328;

    public static int labelZM = 2131956447;

    public static int labelZN = 2131956511;

    public static int labelZO = 2131956588;

    public static int labelZP = 2131956660;

    public static int labelZQ = 2131956767;

    public static int labelZR = 2131956855;

    public static int labelZS = 2131956973;

    public static int labelZT = 2131957091;

    public static int labelZU = 2131957173;

    public static int labelZV = 2131957266;

    public static int labelZW = 2131957322;

    public static int labelZa = 2131952767;

    public static int labelZb = 2131952848;

    public static int labelZc = 2131952920;

    public static int labelZd = 2131953019;

    public static int labelZe = 2131953091;

    public static int labelZf = 2131953179;

    public static int labelZg = 2131953235;

    public static int labelZh = 2131953331;

    public static int labelZi = 2131953410;

    public static int labelZj = 2131953495;

    public static int labelZk = 2131953567;

    public static int labelZl = 2131953644;

    public static int labelZm = 2131953707;

    public static int labelZn = 2131953794;

    public static int labelZo = 2131954004;

    public static int labelZp = 2131954136;

    public static int labelZq = 2131954308;

    public static int labelZr = 2131954483;

    public static int labelZs = 2131954548;

    public static int labelZt = 2131954603;

    public static int labelZu = 2131954656;

    public static int labelZv = 2131954708;

    public static int labelZw = 2131954761;

    public static int labelZx = 2131954904;

    public static int labelZy = 2131954969;

    public static int labelZz = 2131955152;

    /**
     * The lower-case groups start here and use the same suffix order. labela is 2131951643, lower
     * than every upper-case bare field. labela0 is 2131951717, labelaa is 2131952651 and labelaA
     * is 2131955153.
     */
    public static int labela = 2131951643;

    /**
     * labela0 at 2131951717 sits just above labelZ at 2131951716, the last upper-case bare field.
     * The lower-case digit range follows on numerically from the upper-case bare range.
     */
    public static int labela0 = 2131951717;

    public static int labela1 = 2131951896;

    public static int labela2 = 2131951959;

    public static int labela3 = 2131952046;

    public static int labela4 = 2131952137;

    public static int labela5 = 2131952202;

    public static int labela6 = 2131952278;

    public static int labela7 = 2131952393;

    public static int labela8 = 2131952477;

    public static int labela9 = 2131952555;

    /**
     * The upper-case suffixes of the labela group begin at 2131955153. That is below labelAA
     * (2131955234), so upper-case-suffixed fields of lower-case groups fall below those of
     * upper-case groups here.
     */
    public static int labelaA = 2131955153;

    public static int labelaB = 2131955298;

    public static int labelaC = 2131955378;

    public static int labelaD = 2131955476;

    public static int labelaE = 2131955554;

    public static int labelaF = 2131955630;

    public static int labelaG = 2131955829;

    public static int labelaH = 2131955964;

    public static int labelaI = 2131956038;

    public static int labelaJ = 2131956109;

    public static int labelaK = 2131956184;

    public static int labelaL = 2131956247;

    public static int labelaM = 2131956329;

    public static int labelaN = 2131956448;

    public static int labelaO = 2131956514;

    public static int labelaP = 2131956590;

    public static int labelaQ = 2131956661;

    public static int labelaR = 2131956768;

    public static int labelaS = 2131956856;

    public static int labelaT = 2131956974;

    public static int labelaU = 2131957092;

    public static int labelaV = 2131957174;

    public static int labelaW = 2131957267;

    public static int labelaX = 2131957323;

    public static int labelaa = 2131952651;

    public static int labelab = 2131952768;

    public static int labelac = 2131952849;

    public static int labelad = 2131952921;

    public static int labelae = 2131953020;

    public static int labelaf = 2131953093;

    public static int labelag = 2131953180;

    public static int labelah = 2131953236;

    public static int labelai = 2131953333;

    public static int labelaj = 2131953412;

    public static int labelak = 2131953496;

    public static int labelal = 2131953568;

    public static int labelam = 2131953645;

    public static int labelan = 2131953708;

    public static int labelao = 2131953795;

    public static int labelap = 2131954005;

    public static int labelaq = 2131954137;

    public static int labelar = 2131954309;

    public static int labelas = 2131954484;

    public static int labelat = 2131954549;

    public static int labelau = 2131954604;

    public static int labelav = 2131954657;

    public static int labelaw = 2131954709;

    public static int labelax = 2131954762;

    public static int labelay = 2131954905;

    public static int labelaz = 2131954975;

    /**
     * labelb is 2131951645, two above labela at 2131951643.
     */
    public static int labelb = 2131951645;

    public static int labelb0 = 2131951720;

    public static int labelb1 = 2131951897;

    public static int labelb2 = 2131951960;

    public static int labelb3 = 2131952047;

    public static int labelb4 = 2131952138;

    public static int labelb5 = 2131952204;

    public static int labelb6 = 2131952279;

    public static int labelb7 = 2131952394;

    public static int labelb8 = 2131952478;

    public static int labelb9 = 2131952557;

    public static int labelbA = 2131955154;

    public static int labelbB = 2131955300;

    public static int labelbC = 2131955379;

    public static int labelbD = 2131955477;

    public static int labelbE = 2131955555;

    public static int labelbF = 2131955639;

    public static int labelbG = 2131955831;

    public static int labelbH = 2131955965;

    public static int labelbI = 2131956039;

    public static int labelbJ = 2131956110;

    public static int labelbK = 2131956185;

    public static int labelbL = 2131956248;

    public static int labelbM = 2131956330;

    public static int labelbN = 2131956449;

    public static int labelbO = 2131956522;

    public static int labelbP = 2131956591;

    public static int labelbQ = 2131956662;

    public static int labelbR = 2131956769;

    public static int labelbS = 2131956857;

    public static int labelbT = 2131956976;

    public static int labelbU = 2131957101;

    public static int labelbV = 2131957177;

    public static int labelbW = 2131957268;

    public static int labelbX = 2131957324;

    public static int labelba = 2131952652;

    public static int labelbb = 2131952769;

    public static int labelbc = 2131952850;

    public static int labelbd = 2131952922;

    public static int labelbe = 2131953021;

    public static int labelbf = 2131953094;

    public static int labelbg = 2131953181;

    public static int labelbh = 2131953237;

    public static int labelbi = 2131953339;

    public static int labelbj = 2131953413;

    public static int labelbk = 2131953497;

    public static int labelbl = 2131953570;

    public static int labelbm = 2131953646;

    public static int labelbn = 2131953710;

    public static int labelbo = 2131953796;

    public static int labelbp = 2131954008;

    public static int labelbq = 2131954138;

    public static int labelbr = 2131954329;

    public static int labelbs = 2131954485;

    public static int labelbt = 2131954550;

    public static int labelbu = 2131954605;

    public static int labelbv = 2131954658;

    public static int labelbw = 2131954710;

    /**
     * labelbx is followed directly by labelbz, so the lower-case suffixes of this group do not
     * form a complete run. Any loop that builds field names from letters a to z would fail for
     * this group.
     */
    public static int labelbx = 2131954763;

    /**
     * labelbz holds 2131954977, which is the value of the next field in this group's ascending
     * sequence.
     */
    public static int labelbz = 2131954977;

    /**
     * The labelc group starts at 2131951646.
     */
    public static int labelc = 2131951646;

    public static int labelc0 = 2131951723;

    public static int labelc1 = 2131951898;

    public static int labelc2 = 2131951961;

    public static int labelc3 = 2131952048;

    public static int labelc4 = 2131952139;

    public static int labelc5 = 2131952207;

    public static int labelc6 = 2131952281;

    public static int labelc7 = 2131952398;

    public static int labelc8 = 2131952479;

    public static int labelc9 = 2131952558;

    public static int labelcA = 2131955155;

    public static int labelcB = 2131955301;

    public static int labelcC = 2131955380;

    public static int labelcD = 2131955478;

    public static int labelcE = 2131955557;

    public static int labelcF = 2131955640;

    public static int labelcG = 2131955841;

    public static int labelcH = 2131955966;

    public static int labelcI = 2131956040;

    public static int labelcJ = 2131956111;

    public static int labelcK = 2131956186;

    public static int labelcL = 2131956262;

    public static int labelcM = 2131956331;

    public static int labelcN = 2131956450;

    public static int labelcO = 2131956523;

    public static int labelcP = 2131956592;

    public static int labelcQ = 2131956663;

    public static int labelcR = 2131956770;

    public static int labelcS = 2131956858;

    public static int labelcT = 2131956977;

    public static int labelcU = 2131957104;

    public static int labelcV = 2131957178;

    public static int labelcW = 2131957269;

    public static int labelcX = 2131957325;

    public static int labelca = 2131952653;

    public static int labelcb = 2131952771;

    public static int labelcc = 2131952851;

    public static int labelcd = 2131952923;

    public static int labelce = 2131953022;

    public static int labelcf = 2131953102;

    public static int labelcg = 2131953182;

    public static int labelch = 2131953238;

    public static int labelci = 2131953340;

    public static int labelcj = 2131953414;

    public static int labelck = 2131953498;

    public static int labelcl = 2131953572;

    public static int labelcm = 2131953647;

    public static int labelcn = 2131953711;

    public static int labelco = 2131953797;

    public static int labelcp = 2131954009;

    public static int labelcq = 2131954139;

    public static int labelcr = 2131954330;

    public static int labelcs = 2131954486;

    public static int labelct = 2131954551;

    public static int labelcu = 2131954606;

    public static int labelcv = 2131954659;

    public static int labelcw = 2131954711;

    public static int labelcx = 2131954764;

    public static int labelcy = 2131954906;

    public static int labelcz = 2131954978;

    /**
     * The labeld group.
     */
    public static int labeld = 2131951647;

    public static int labeld0 = 2131951727;

    public static int labeld1 = 2131951899;

    public static int labeld2 = 2131951962;

    public static int labeld3 = 2131952049;

    public static int labeld4 = 2131952140;

    public static int labeld5 = 2131952209;

    public static int labeld6 = 2131952282;

    public static int labeld7 = 2131952399;

    public static int labeld8 = 2131952480;

    public static int labeld9 = 2131952560;

    public static int labeldA = 2131955156;

    public static int labeldB = 2131955302;

    public static int labeldC = 2131955382;

    public static int labeldD = 2131955481;

    public static int labeldE = 2131955558;

    public static int labeldF = 2131955641;

    public static int labeldG = 2131955842;

    public static int labeldH = 2131955967;

    public static int labeldI = 2131956041;

    public static int labeldJ = 2131956112;

    public static int labeldK = 2131956188;

    public static int labeldL = 2131956271;

    public static int labeldM = 2131956332;

    public static int labeldN = 2131956451;

    public static int labeldO = 2131956524;

    public static int labeldP = 2131956593;

    public static int labeldQ = 2131956664;

    public static int labeldR = 2131956771;

    public static int labeldS = 2131956866;

    public static int labeldT = 2131956978;

    public static int labeldU = 2131957105;

    public static int labeldV = 2131957179;

    public static int labeldW = 2131957270;

    public static int labeldX = 2131957326;

    public static int labelda = 2131952654;

    public static int labeldb = 2131952772;

    public static int labeldc = 2131952852;

    public static int labeldd = 2131952924;

    public static int labelde = 2131953023;

    public static int labeldf = 2131953106;

    public static int labeldg = 2131953183;

    public static int labeldh = 2131953239;

    public static int labeldi = 2131953341;

    public static int labeldj = 2131953415;

    public static int labeldk = 2131953499;

    public static int labeldl = 2131953576;

    public static int labeldm = 2131953649;

    /**
     * labeldn is followed directly by labeldp, so the lower-case suffixes of this group also skip
     * a letter.
     */
    public static int labeldn = 2131953712;

    public static int labeldp = 2131954010;

    public static int labeldq = 2131954141;

    public static int labeldr = 2131954342;

    public static int labelds = 2131954487;

    public static int labeldt = 2131954552;

    public static int labeldu = 2131954607;

    public static int labeldv = 2131954660;

    public static int labeldw = 2131954712;

    public static int labeldx = 2131954765;

    public static int labeldy = 2131954907;

    public static int labeldz = 2131954979;

    /**
     * The labele group.
     */
    public static int labele = 2131951648;

    public static int labele0 = 2131951728;

    public static int labele1 = 2131951900;

    public static int labele2 = 2131951963;

    public static int labele3 = 2131952050;

    public static int labele4 = 2131952141;

    public static int labele5 = 2131952210;

    public static int labele6 = 2131952283;

    public static int labele7 = 2131952402;

    public static int labele8 = 2131952481;

    public static int labele9 = 2131952561;

    public static int labeleA = 2131955160;

    public static int labeleB = 2131955303;

    public static int labeleC = 2131955383;

    public static int labeleD = 2131955482;

    public static int labeleE = 2131955559;

    public static int labeleF = 2131955642;

    public static int labeleG = 2131955848;

    public static int labeleH = 2131955968;

    public static int labeleI = 2131956042;

    public static int labeleJ = 2131956114;

    public static int labeleK = 2131956189;

    public static int labeleL = 2131956272;

    public static int labeleM = 2131956333;

    public static int labeleN = 2131956452;

    public static int labeleO = 2131956525;

    public static int labeleP = 2131956594;

    public static int labeleQ = 2131956667;

    public static int labeleR = 2131956772;

    public static int labeleS = 2131956867;

    public static int labeleT = 2131956979;

    public static int labeleU = 2131957114;

    public static int labeleV = 2131957180;

    public static int labeleW = 2131957271;

    public static int labeleX = 2131957327;

    public static int labelea = 2131952655;

    public static int labeleb = 2131952779;

    public static int labelec = 2131952853;

    public static int labeled = 2131952925;

    public static int labelee = 2131953024;

    public static int labelef = 2131953107;

    public static int labeleg = 2131953184;

    public static int labeleh = 2131953240;

    public static int labelei = 2131953342;

    public static int labelej = 2131953416;

    public static int labelek = 2131953500;

    public static int labelel = 2131953577;

    public static int labelem = 2131953650;

    public static int labelen = 2131953713;

    public static int labeleo = 2131953798;

    public static int labelep = 2131954012;

    public static int labeleq = 2131954142;

    public static int labeler = 2131954343;

    public static int labeles = 2131954488;

    public static int labelet = 2131954553;

    public static int labeleu = 2131954608;

    public static int labelev = 2131954661;

    public static int labelew = 2131954713;

    public static int labelex = 2131954766;

    public static int labeley = 2131954908;

    public static int labelez = 2131954983;

    /**
     * The labelf group.
     */
    public static int labelf = 2131951649;

    public static int labelf0 = 2131951729;

    public static int labelf1 = 2131951903;

    public static int labelf2 = 2131951964;

    public static int labelf3 = 2131952052;

    public static int labelf4 = 2131952142;

    public static int labelf5 = 2131952211;

    public static int labelf6 = 2131952284;

    public static int labelf7 = 2131952403;

    public static int labelf8 = 2131952482;

    public static int labelf9 = 2131952563;

    public static int labelfA = 2131955161;

    public static int labelfB = 2131955304;

    public static int labelfC = 2131955386;

    public static int labelfD = 2131955483;

    public static int labelfE = 2131955560;

    public static int labelfF = 2131955643;

    public static int labelfG = 2131955849;

    public static int labelfH = 2131955969;

    public static int labelfI = 2131956043;

    public static int labelfJ = 2131956115;

    public static int labelfK = 2131956190;

    public static int labelfL = 2131956273;

    public static int labelfM = 2131956334;

    public static int labelfN = 2131956453;

    public static int labelfO = 2131956529;

    public static int labelfP = 2131956595;

    public static int labelfQ = 2131956668;

    public static int labelfR = 2131956773;

    public static int labelfS = 2131956868;

    public static int labelfT = 2131956980;

    public static int labelfU = 2131957117;

    public static int labelfV = 2131957186;

    public static int labelfW = 2131957272;

    public static int labelfX = 2131957328;

    public static int labelfa = 2131952656;

    public static int labelfb = 2131952780;

    public static int labelfc = 2131952854;

    public static int labelfd = 2131952926;

    public static int labelfe = 2131953025;

    public static int labelff = 2131953108;

    public static int labelfg = 2131953185;

    public static int labelfh = 2131953241;

    public static int labelfi = 2131953343;

    public static int labelfj = 2131953417;

    public static int labelfk = 2131953501;

    public static int labelfl = 2131953579;

    public static int labelfm = 2131953651;

    public static int labelfn = 2131953714;

    public static int labelfo = 2131953799;

    public static int labelfp = 2131954017;

    public static int labelfq = 2131954143;

    public static int labelfr = 2131954344;

    public static int labelfs = 2131954489;

    public static int labelft = 2131954554;

    public static int labelfu = 2131954609;

    public static int labelfv = 2131954662;

    public static int labelfw = 2131954714;

    public static int labelfx = 2131954767;

    public static int labelfy = 2131954909;

    public static int labelfz = 2131954985;

    /**
     * The labelg group.
     */
    public static int labelg = 2131951650;

    public static int labelg0 = 2131951730;

    public static int labelg1 = 2131951904;

    public static int labelg2 = 2131951981;

    public static int labelg3 = 2131952053;

    public static int labelg4 = 2131952144;

    public static int labelg5 = 2131952212;

    public static int labelg6 = 2131952292;

    public static int labelg7 = 2131952404;

    public static int labelg8 = 2131952483;

    public static int labelg9 = 2131952565;

    public static int labelgA = 2131955162;

    public static int labelgB = 2131955307;

    public static int labelgC = 2131955387;

    public static int labelgD = 2131955484;

    public static int labelgE = 2131955561;

    public static int labelgF = 2131955644;

    public static int labelgG = 2131955851;

    public static int labelgH = 2131955970;

    public static int labelgI = 2131956044;

    public static int labelgJ = 2131956116;

    public static int labelgK = 2131956191;

    public static int labelgL = 2131956274;

    public static int labelgM = 2131956340;

    public static int labelgN = 2131956454;

    public static int labelgO = 2131956530;

    public static int labelgP = 2131956596;

    public static int labelgQ = 2131956669;

    public static int labelgR = 2131956774;

    public static int labelgS = 2131956870;

    public static int labelgT = 2131956981;

    public static int labelgU = 2131957118;

    public static int labelgV = 2131957187;

    public static int labelgW = 2131957273;

    public static int labelgX = 2131957329;

    public static int labelga = 2131952657;

    public static int labelgb = 2131952781;

    public static int labelgc = 2131952855;

    public static int labelgd = 2131952927;

    public static int labelge = 2131953026;

    public static int labelgf = 2131953109;

    public static int labelgg = 2131953186;

    public static int labelgh = 2131953243;

    public static int labelgi = 2131953344;

    public static int labelgj = 2131953421;

    public static int labelgk = 2131953502;

    public static int labelgl = 2131953580;

    public static int labelgm = 2131953652;

    public static int labelgn = 2131953715;

    public static int labelgo = 2131953800;

    public static int labelgp = 2131954022;

    public static int labelgq = 2131954144;

    public static int labelgr = 2131954345;

    public static int labelgs = 2131954490;

    public static int labelgt = 2131954555;

    public static int labelgu = 2131954610;

    public static int labelgv = 2131954663;

    public static int labelgw = 2131954715;

    public static int labelgx = 2131954768;

    public static int labelgy = 2131954910;

    public static int labelgz = 2131954987;

    /**
     * The labelh group.
     */
    public static int labelh = 2131951651;

    public static int labelh0 = 2131951733;

    public static int labelh1 = 2131951905;

    public static int labelh2 = 2131951982;

    public static int labelh3 = 2131952054;

    public static int labelh4 = 2131952145;

    public static int labelh5 = 2131952214;

    public static int labelh6 = 2131952300;

    public static int labelh7 = 2131952405;

    public static int labelh8 = 2131952488;

    public static int labelh9 = 2131952566;

    public static int labelhA = 2131955163;

    public static int labelhB = 2131955308;

    public static int labelhC = 2131955388;

    public static int labelhD = 2131955485;

    public static int labelhE = 2131955564;

    public static int labelhF = 2131955645;

    public static int labelhG = 2131955852;

    public static int labelhH = 2131955971;

    public static int labelhI = 2131956045;

    public static int labelhJ = 2131956117;

    public static int labelhK = 2131956192;

    public static int labelhL = 2131956275;

    public static int labelhM = 2131956345;

    public static int labelhN = 2131956456;

    public static int labelhO = 2131956532;

    public static int labelhP = 2131956597;

    public static int labelhQ = 2131956672;

    public static int labelhR = 2131956775;

    public static int labelhS = 2131956872;

    public static int labelhT = 2131956982;

    public static int labelhU = 2131957120;

    public static int labelhV = 2131957188;

    public static int labelhW = 2131957277;

    public static int labelhX = 2131957330;

    public static int labelha = 2131952658;

    public static int labelhb = 2131952784;

    public static int labelhc = 2131952856;

    public static int labelhd = 2131952928;

    public static int labelhe = 2131953027;

    public static int labelhf = 2131953110;

    public static int labelhg = 2131953187;

    public static int labelhh = 2131953245;

    public static int labelhi = 2131953345;

    public static int labelhj = 2131953425;

    public static int labelhk = 2131953503;

    public static int labelhl = 2131953582;

    public static int labelhm = 2131953653;

    public static int labelhn = 2131953724;

    public static int labelho = 2131953801;

    public static int labelhp = 2131954023;

    public static int labelhq = 2131954147;

    public static int labelhr = 2131954346;

    public static int labelhs = 2131954493;

    public static int labelht = 2131954556;

    public static int labelhu = 2131954611;

    public static int labelhv = 2131954664;

    public static int labelhw = 2131954716;

    public static int labelhx = 2131954769;

    public static int labelhy = 2131954911;

    public static int labelhz = 2131954988;

    /**
     * The labeli group.
     */
    public static int labeli = 2131951652;

    public static int labeli0 = 2131951734;

    public static int labeli1 = 2131951906;

    public static int labeli2 = 2131951983;

    public static int labeli3 = 2131952055;

    public static int labeli4 = 2131952146;

    public static int labeli5 = 2131952215;

    public static int labeli6 = 2131952301;

    public static int labeli7 = 2131952406;

    public static int labeli8 = 2131952489;

    public static int labeli9 = 2131952567;

    public static int labeliA = 2131955164;

    public static int labeliB = 2131955309;

    public static int labeliC = 2131955389;

    public static int labeliD = 2131955487;

    public static int labeliE = 2131955565;

    public static int labeliF = 2131955646;

    public static int labeliG = 2131955853;

    public static int labeliH = 2131955972;

    public static int labeliI = 2131956046;

    public static int labeliJ = 2131956118;

    public static int labeliK = 2131956193;

    public static int labeliL = 2131956285;

    public static int labeliM = 2131956347;

    public static int labeliN = 2131956457;

    public static int labeliO = 2131956533;

    public static int labeliP = 2131956598;

    public static int labeliQ = 2131956673;

    public static int labeliR = 2131956778;

    public static int labeliS = 2131956873;

    public static int labeliT = 2131956984;

    public static int labeliU = 2131957122;

    public static int labeliV = 2131957189;

    public static int labeliW = 2131957278;

    public static int labeliX = 2131957331;

    public static int labelia = 2131952659;

    public static int labelib = 2131952785;

    public static int labelic = 2131952857;

    public static int labelid = 2131952931;

    public static int labelie = 2131953028;

    public static int labelig = 2131953188;

    public static int labelih = 2131953246;

    public static int labelii = 2131953346;

    public static int labelij = 2131953427;

    public static int labelik = 2131953505;

    public static int labelil = 2131953583;

    public static int labelim = 2131953656;

    public static int labelin = 2131953725;

    public static int labelio = 2131953802;

    public static int labelip = 2131954025;

    public static int labeliq = 2131954148;

    public static int labelir = 2131954347;

    /**
     * labelis is followed directly by labeliu in this group's lower-case run.
     */
    public static int labelis = 2131954494;

    public static int labeliu = 2131954612;

    public static int labeliv = 2131954665;

    public static int labeliw = 2131954717;

    public static int labelix = 2131954770;

    public static int labeliy = 2131954912;

    public static int labeliz = 2131954990;

    /**
     * The labelj group.
     */
    public static int labelj = 2131951653;

    public static int labelj0 = 2131951736;

    public static int labelj1 = 2131951907;

    public static int labelj2 = 2131951984;

    public static int labelj3 = 2131952056;

    public static int labelj4 = 2131952147;

    public static int labelj5 = 2131952217;

    public static int labelj6 = 2131952302;

    public static int labelj7 = 2131952407;

    public static int labelj8 = 2131952490;

    public static int labelj9 = 2131952568;

    public static int labeljA = 2131955165;

    public static int labeljB = 2131955310;

    public static int labeljC = 2131955390;

    public static int labeljD = 2131955488;

    public static int labeljE = 2131955566;

    public static int labeljF = 2131955647;

    public static int labeljG = 2131955854;

    public static int labeljH = 2131955974;

    public static int labeljI = 2131956047;

    public static int labeljJ = 2131956120;

    public static int labeljK = 2131956194;

    public static int labeljL = 2131956286;

    public static int labeljM = 2131956348;

    public static int labeljN = 2131956458;

    public static int labeljO = 2131956534;

    public static int labeljP = 2131956599;

    public static int labeljQ = 2131956675;

    public static int labeljR = 2131956779;

    public static int labeljS = 2131956876;

    public static int labeljT = 2131956987;

    public static int labeljU = 2131957123;

    public static int labeljV = 2131957191;

    public static int labeljW = 2131957279;

    public static int labeljX = 2131957332;

    public static int labelja = 2131952660;

    public static int labeljb = 2131952786;

    public static int labeljc = 2131952858;

    public static int labeljd = 2131952936;

    public static int labelje = 2131953030;

    public static int labeljf = 2131953111;

    public static int labeljg = 2131953189;

    public static int labeljh = 2131953247;

    public static int labelji = 2131953347;

    public static int labeljj = 2131953431;

    public static int labeljk = 2131953506;

    public static int labeljl = 2131953584;

    public static int labeljm = 2131953657;

    public static int labeljn = 2131953726;

    public static int labeljo = 2131953808;

    public static int labeljp = 2131954028;

    public static int labeljq = 2131954152;

    public static int labeljr = 2131954348;

    public static int labeljs = 2131954496;

    public static int labeljt = 2131954557;

    public static int labelju = 2131954613;

    public static int labeljv = 2131954666;

    public static int labeljw = 2131954718;

    public static int labeljx = 2131954772;

    public static int labeljy = 2131954913;

    /**
     * labeljz holds 2131955036, well below labeljA at 2131955165. This shows again that the
     * lower-case suffixes stay below the upper-case ones inside a group.
     */
    public static int labeljz = 2131955036;

    /**
     * The labelk group.
     */
    public static int labelk = 2131951654;

    public static int labelk0 = 2131951739;

    public static int labelk1 = 2131951909;

    public static int labelk2 = 2131951990;

    public static int labelk3 = 2131952057;

    public static int labelk4 = 2131952153;

    public static int labelk5 = 2131952218;

    public static int labelk6 = 2131952303;

    public static int labelk7 = 2131952409;

    public static int labelk8 = 2131952491;

    public static int labelk9 = 2131952569;

    public static int labelkA = 2131955166;

    public static int labelkB = 2131955311;

    public static int labelkC = 2131955392;

    public static int labelkD = 2131955492;

    public static int labelkE = 2131955568;

    public static int labelkF = 2131955648;

    public static int labelkG = 2131955859;

    public static int labelkH = 2131955976;

    public static int labelkI = 2131956048;

    public static int labelkJ = 2131956121;

    public static int labelkK = 2131956195;

    public static int labelkL = 2131956287;

    public static int labelkM = 2131956349;

    public static int labelkN = 2131956459;

    public static int labelkO = 2131956535;

    public static int labelkP = 2131956600;

    public static int labelkQ = 2131956676;

    public static int labelkR = 2131956780;

    public static int labelkS = 2131956878;

    public static int labelkT = 2131956988;

    public static int labelkU = 2131957124;

    public static int labelkV = 2131957192;

    public static int labelkW = 2131957281;

    public static int labelkX = 2131957333;

    public static int labelka = 2131952661;

    public static int labelkb = 2131952787;

    public static int labelkc = 2131952859;

    public static int labelkd = 2131952940;

    public static int labelke = 2131953037;

    public static int labelkf = 2131953112;

    public static int labelkg = 2131953190;

    public static int labelkh = 2131953249;

    public static int labelki = 2131953352;

    public static int labelkj = 2131953440;

    public static int labelkk = 2131953507;

    public static int labelkl = 2131953585;

    public static int labelkm = 2131953659;

    public static int labelkn = 2131953727;

    public static int labelko = 2131953809;

    public static int labelkp = 2131954030;

    public static int labelkq = 2131954154;

    public static int labelkr = 2131954349;

    public static int labelks = 2131954497;

    public static int labelkt = 2131954558;

    public static int labelku = 2131954614;

    public static int labelkv = 2131954667;

    public static int labelkw = 2131954719;

    public static int labelkx = 2131954777;

    public static int labelky = 2131954914;

    public static int labelkz = 2131955038;

    /**
     * The labell group.
     */
    public static int labell = 2131951655;

    public static int labell0 = 2131951741;

    public static int labell1 = 2131951910;

    public static int labell2 = 2131951996;

    public static int labell3 = 2131952058;

    public static int labell4 = 2131952155;

    public static int labell5 = 2131952227;

    public static int labell6 = 2131952304;

    public static int labell7 = 2131952412;

    public static int labell8 = 2131952492;

    public static int labell9 = 2131952570;

    public static int labellA = 2131955169;

    public static int labellB = 2131955312;

    public static int labellC = 2131955393;

    public static int labellD = 2131955493;

    public static int labellE = 2131955571;

    public static int labellF = 2131955649;

    public static int labellG = 2131955860;

    public static int labellH = 2131955977;

    public static int labellI = 2131956049;

    public static int labellJ = 2131956122;

    public static int labellK = 2131956196;

    public static int labellL = 2131956288;

    public static int labellM = 2131956350;

    public static int labellN = 2131956460;

    public static int labellO = 2131956536;

    public static int labellP = 2131956601;

    public static int labellQ = 2131956677;

    public static int labellR = 2131956781;

    public static int labellS = 2131956881;

    public static int labellT = 2131956990;

    public static int labellU = 2131957125;

    public static int labellV = 2131957193;

    public static int labellW = 2131957282;

    public static int labellX = 2131957334;

    public static int labella = 2131952662;

    public static int labellb = 2131952788;

    public static int labellc = 2131952860;

    public static int labelld = 2131952944;

    public static int labelle = 2131953038;

    public static int labellf = 2131953115;

    public static int labellg = 2131953192;

    public static int labellh = 2131953250;

    public static int labelli = 2131953356;

    public static int labellj = 2131953441;

    public static int labellk = 2131953508;

    public static int labelll = 2131953588;

    public static int labellm = 2131953660;

    public static int labelln = 2131953729;

    public static int labello = 2131953810;

    public static int labellp = 2131954032;

    public static int labellq = 2131954160;

    public static int labellr = 2131954350;

    public static int labells = 2131954498;

    public static int labellt = 2131954559;

    public static int labellu = 2131954615;

    public static int labellv = 2131954668;

    public static int labellw = 2131954720;

    public static int labellx = 2131954789;

    public static int labelly = 2131954915;

    public static int labellz = 2131955039;

    /**
     * The labelm group.
     */
    public static int labelm = 2131951656;

    public static int labelm0 = 2131951742;

    public static int labelm1 = 2131951911;

    public static int labelm2 = 2131951997;

    public static int labelm3 = 2131952059;

    public static int labelm4 = 2131952156;

    public static int labelm5 = 2131952228;

    public static int labelm6 = 2131952305;

    public static int labelm7 = 2131952413;

    public static int labelm8 = 2131952493;

    public static int labelm9 = 2131952572;

    public static int labelmA = 2131955170;

    public static int labelmB = 2131955313;

    public static int labelmC = 2131955394;

    public static int labelmD = 2131955494;

    public static int labelmE = 2131955572;

    public static int labelmF = 2131955650;

    public static int labelmG = 2131955861;

    public static int labelmH = 2131955978;

    public static int labelmI = 2131956050;

    public static int labelmJ = 2131956123;

    public static int labelmK = 2131956198;

    public static int labelmL = 2131956289;

    public static int labelmM = 2131956351;

    public static int labelmN = 2131956461;

    public static int labelmO = 2131956537;

    public static int labelmP = 2131956602;

    public static int labelmQ = 2131956683;

    public static int labelmR = 2131956782;

    public static int labelmS = 2131956882;

    public static int labelmT = 2131956991;

    public static int labelmU = 2131957126;

    public static int labelmV = 2131957194;

    public static int labelmW = 2131957283;

    public static int labelmX = 2131957335;

    public static int labelma = 2131952667;

    public static int labelmb = 2131952789;

    public static int labelmc = 2131952861;

    public static int labelmd = 2131952950;

    public static int labelme = 2131953039;

    public static int labelmf = 2131953116;

    public static int labelmg = 2131953193;

    public static int labelmh = 2131953253;

    public static int labelmi = 2131953357;

    public static int labelmj = 2131953449;

    public static int labelmk = 2131953509;

    public static int labelml = 2131953589;

    public static int labelmm = 2131953661;

    public static int labelmn = 2131953730;

    public static int labelmo = 2131953811;

    public static int labelmp = 2131954033;

    public static int labelmq = 2131954161;

    public static int labelmr = 2131954351;

    public static int labelms = 2131954499;

    public static int labelmt = 2131954560;

    public static int labelmu = 2131954616;

    public static int labelmv = 2131954669;

    public static int labelmw = 2131954721;

    public static int labelmx = 2131954790;

    public static int labelmy = 2131954916;

    public static int labelmz = 2131955040;

    /**
     * The labeln group.
     */
    public static int labeln = 2131951657;

    public static int labeln0 = 2131951743;

    public static int labeln1 = 2131951912;

    public static int labeln2 = 2131952001;

    public static int labeln3 = 2131952061;

    public static int labeln4 = 2131952157;

    public static int labeln5 = 2131952229;

    public static int labeln6 = 2131952306;

    public static int labeln7 = 2131952414;

    public static int labeln8 = 2131952494;

    public static int labeln9 = 2131952573;

    public static int labelnA = 2131955175;

    public static int labelnB = 2131955314;

    public static int labelnC = 2131955395;

    public static int labelnD = 2131955497;

    public static int labelnE = 2131955573;

    public static int labelnF = 2131955651;

    public static int labelnG = 2131955864;

    public static int labelnH = 2131955979;

    public static int labelnI = 2131956051;

    public static int labelnJ = 2131956129;

    public static int labelnK = 2131956200;

    public static int labelnL = 2131956290;

    public static int labelnM = 2131956352;

    public static int labelnN = 2131956462;

    public static int labelnO = 2131956538;

    public static int labelnP = 2131956603;

    public static int labelnQ = 2131956685;

    public static int labelnR = 2131956783;

    public static int labelnS = 2131956883;

    public static int labelnT = 2131956992;

    public static int labelnU = 2131957127;

    public static int labelnV = 2131957195;

    public static int labelnW = 2131957284;

    public static int labelnX = 2131957336;

    public static int labelna = 2131952677;

    public static int labelnb = 2131952790;

    public static int labelnc = 2131952866;

    public static int labelnd = 2131952951;

    public static int labelne = 2131953040;

    public static int labelnf = 2131953117;

    public static int labelng = 2131953194;

    public static int labelnh = 2131953257;

    public static int labelni = 2131953358;

    public static int labelnj = 2131953451;

    public static int labelnk = 2131953510;

    public static int labelnl = 2131953590;

    public static int labelnm = 2131953662;

    public static int labelnn = 2131953731;

    public static int labelno = 2131953812;

    public static int labelnp = 2131954034;

    public static int labelnq = 2131954162;

    public static int labelnr = 2131954352;

    public static int labelns = 2131954500;

    public static int labelnt = 2131954562;

    public static int labelnu = 2131954617;

    public static int labelnv = 2131954670;

    public static int labelnw = 2131954722;

    public static int labelnx = 2131954791;

    public static int labelny = 2131954917;

    public static int labelnz = 2131955041;

    /**
     * The labelo group starts at 2131951660. This is three above labeln at 2131951657, another
     * uneven step.
     */
    public static int labelo = 2131951660;

    public static int labelo0 = 2131951816;

    public static int labelo1 = 2131951916;

    public static int labelo2 = 2131952002;

    public static int labelo3 = 2131952062;

    public static int labelo4 = 2131952158;

    public static int labelo5 = 2131952230;

    public static int labelo6 = 2131952307;

    public static int labelo7 = 2131952415;

    public static int labelo8 = 2131952495;

    public static int labelo9 = 2131952574;

    public static int labeloA = 2131955176;

    public static int labeloB = 2131955315;

    public static int labeloC = 2131955396;

    public static int labeloD = 2131955498;

    public static int labeloE = 2131955574;

    public static int labeloF = 2131955652;

    public static int labeloG = 2131955865;

    public static int labeloH = 2131955980;

    public static int labeloI = 2131956052;

    public static int labeloJ = 2131956130;

    public static int labeloK = 2131956201;

    public static int labeloL = 2131956291;

    public static int labeloM = 2131956356;

    public static int labeloN = 2131956463;

    public static int labeloO = 2131956539;

    public static int labeloP = 2131956604;

    public static int labeloQ = 2131956686;

    public static int labeloR = 2131956784;

    public static int labeloS = 2131956884;

    public static int labeloT = 2131956993;

    public static int labeloU = 2131957128;

    public static int labeloV = 2131957196;

    public static int labeloW = 2131957285;

    public static int labeloX = 2131957337;

    public static int labeloa = 2131952678;

    public static int labelob = 2131952791;

    public static int labeloc = 2131952870;

    public static int labelod = 2131952952;

    public static int labeloe = 2131953042;

    public static int labelof = 2131953118;

    public static int labelog = 2131953195;

    public static int labeloh = 2131953258;

    public static int labeloi = 2131953359;

    public static int labeloj = 2131953452;

    public static int labelok = 2131953511;

    public static int labelol = 2131953596;

    public static int labelom = 2131953663;

    public static int labelon = 2131953732;

    public static int labeloo = 2131953813;

    public static int labelop = 2131954035;

    public static int labeloq = 2131954163;

    public static int labelor = 2131954353;

    public static int labelos = 2131954501;

    public static int labelot = 2131954563;

    public static int labelou = 2131954618;

    public static int labelov = 2131954671;

    public static int labelow = 2131954723;

    public static int labelox = 2131954792;

    public static int labeloy = 2131954918;

    public static int labeloz = 2131955042;

    /**
     * The labelp group.
     */
    public static int labelp = 2131951661;

    public static int labelp0 = 2131951817;

    public static int labelp1 = 2131951917;

    public static int labelp2 = 2131952007;

    public static int labelp3 = 2131952068;

    public static int labelp4 = 2131952159;

    public static int labelp5 = 2131952231;

    public static int labelp6 = 2131952308;

    public static int labelp7 = 2131952416;

    public static int labelp8 = 2131952496;

    public static int labelp9 = 2131952575;

    public static int labelpA = 2131955177;

    public static int labelpB = 2131955316;

    public static int labelpC = 2131955397;

    public static int labelpD = 2131955499;

    public static int labelpE = 2131955575;

    public static int labelpF = 2131955655;

    public static int labelpG = 2131955866;

    public static int labelpH = 2131955981;

    public static int labelpI = 2131956053;

    public static int labelpJ = 2131956133;

    public static int labelpK = 2131956202;

    public static int labelpL = 2131956292;

    public static int labelpM = 2131956357;

    public static int labelpN = 2131956464;

    public static int labelpO = 2131956540;

    public static int labelpP = 2131956605;

    public static int labelpQ = 2131956688;

    public static int labelpR = 2131956787;

    public static int labelpS = 2131956885;

    public static int labelpT = 2131956994;

    public static int labelpU = 2131957129;

    public static int labelpV = 2131957197;

    public static int labelpW = 2131957286;

    public static int labelpX = 2131957338;

    public static int labelpa = 2131952679;

    public static int labelpb = 2131952793;

    public static int labelpc = 2131952871;

    public static int labelpd = 2131952953;

    public static int labelpe = 2131953044;

    public static int labelpf = 2131953119;

    public static int labelpg = 2131953196;

    public static int labelph = 2131953259;

    public static int labelpi = 2131953363;

    public static int labelpj = 2131953453;

    public static int labelpk = 2131953512;

    public static int labelpl = 2131953597;

    public static int labelpm = 2131953664;

    public static int labelpn = 2131953733;

    public static int labelpo = 2131953814;

    public static int labelpp = 2131954036;

    public static int labelpq = 2131954165;

    public static int labelpr = 2131954354;

    public static int labelps = 2131954502;

    public static int labelpt = 2131954564;

    public static int labelpu = 2131954619;

    public static int labelpv = 2131954672;

    public static int labelpw = 2131954724;

    public static int labelpx = 2131954793;

    public static int labelpy = 2131954919;

    public static int labelpz = 2131955043;

    /**
     * The labelq group.
     */
    public static int labelq = 2131951662;

    public static int labelq0 = 2131951818;

    public static int labelq1 = 2131951918;

    public static int labelq2 = 2131952008;

    public static int labelq3 = 2131952069;

    public static int labelq4 = 2131952160;

    public static int labelq5 = 2131952232;

    public static int labelq6 = 2131952309;

    public static int labelq7 = 2131952417;

    public static int labelq8 = 2131952497;

    public static int labelq9 = 2131952576;

    public static int labelqA = 2131955178;

    public static int labelqB = 2131955317;

    public static int labelqC = 2131955398;

    public static int labelqD = 2131955500;

    public static int labelqE = 2131955577;

    public static int labelqF = 2131955657;

    public static int labelqG = 2131955868;

    public static int labelqH = 2131955993;

    public static int labelqI = 2131956054;

    public static int labelqJ = 2131956134;

    public static int labelqK = 2131956203;

    public static int labelqL = 2131956293;

    public static int labelqM = 2131956358;

    public static int labelqN = 2131956465;

    public static int labelqO = 2131956541;

    public static int labelqP = 2131956606;

    public static int labelqQ = 2131956689;

    public static int labelqR = 2131956788;

    public static int labelqS = 2131956886;

    public static int labelqT = 2131956995;

    public static int labelqU = 2131957130;

    public static int labelqV = 2131957198;

    public static int labelqW = 2131957287;

    public static int labelqX = 2131957339;

    public static int labelqa = 2131952680;

    public static int labelqb = 2131952794;

    public static int labelqc = 2131952872;

    public static int labelqd = 2131952954;

    public static int labelqe = 2131953045;

    public static int labelqf = 2131953120;

    public static int labelqg = 2131953197;

    public static int labelqh = 2131953260;

    public static int labelqi = 2131953364;

    public static int labelqj = 2131953454;

    public static int labelqk = 2131953513;

    public static int labelql = 2131953598;

    public static int labelqm = 2131953665;

    public static int labelqn = 2131953734;

    public static int labelqo = 2131953816;

    public static int labelqp = 2131954037;

    public static int labelqq = 2131954166;

    public static int labelqr = 2131954355;

    public static int labelqs = 2131954505;

    public static int labelqt = 2131954565;

    public static int labelqu = 2131954621;

    public static int labelqv = 2131954673;

    public static int labelqw = 2131954725;

    public static int labelqx = 2131954794;

    public static int labelqy = 2131954921;

    public static int labelqz = 2131955044;

    /**
     * The labelr group.
     */
    public static int labelr = 2131951663;

    public static int labelr0 = 2131951821;

    public static int labelr1 = 2131951920;

    public static int labelr2 = 2131952009;

    public static int labelr3 = 2131952070;

    public static int labelr4 = 2131952161;

    public static int labelr5 = 2131952234;

    public static int labelr6 = 2131952314;

    public static int labelr7 = 2131952421;

    public static int labelr8 = 2131952498;

    public static int labelr9 = 2131952578;

    public static int labelrA = 2131955180;

    public static int labelrB = 2131955318;

    public static int labelrC = 2131955399;

    public static int labelrD = 2131955501;

    public static int labelrE = 2131955578;

    public static int labelrF = 2131955658;

    public static int labelrG = 2131955869;

    public static int labelrH = 2131955995;

    public static int labelrI = 2131956055;

    public static int labelrJ = 2131956135;

    public static int labelrK = 2131956204;

    public static int labelrL = 2131956294;

    public static int labelrM = 2131956359;

    public static int labelrN = 2131956466;

    public static int labelrO = 2131956542;

    public static int labelrP = 2131956607;

    public static int labelrQ = 2131956690;

    public static int labelrR = 2131956795;

    public static int labelrS = 2131956887;

    public static int labelrT = 2131956996;

    public static int labelrU = 2131957131;

    public static int labelrV = 2131957199;

    public static int labelrW = 2131957288;

    public static int labelrX = 2131957341;

    public static int labelra = 2131952681;

    public static int labelrb = 2131952797;

    public static int labelrc = 2131952873;

    public static int labelrd = 2131952955;

    public static int labelre = 2131953046;

    public static int labelrf = 2131953121;

    public static int labelrg = 2131953198;

    public static int labelrh = 2131953261;

    public static int labelri = 2131953365;

    public static int labelrj = 2131953455;

    public static int labelrk = 2131953514;

    public static int labelrl = 2131953599;

    public static int labelrm = 2131953666;

    public static int labelrn = 2131953735;

    public static int labelro = 2131953817;

    public static int labelrp = 2131954038;

    public static int labelrq = 2131954173;

    public static int labelrr = 2131954356;

    public static int labelrs = 2131954506;

    public static int labelrt = 2131954566;

    public static int labelru = 2131954622;

    public static int labelrv = 2131954674;

    public static int labelrw = 2131954726;

    public static int labelrx = 2131954795;

    public static int labelry = 2131954922;

    public static int labelrz = 2131955045;

    /**
     * The labels group. Its name collides with no keyword because the full identifier is labels,
     * so it can be read like any other field.
     */
    public static int labels = 2131951664;

    public static int labels0 = 2131951822;

    public static int labels1 = 2131951921;

    public static int labels2 = 2131952010;

    public static int labels3 = 2131952071;

    public static int labels4 = 2131952162;

    public static int labels5 = 2131952235;

    public static int labels6 = 2131952315;

    public static int labels7 = 2131952423;

    public static int labels8 = 2131952499;

    public static int labels9 = 2131952585;

    public static int labelsA = 2131955181;

    public static int labelsB = 2131955319;

    public static int labelsC = 2131955400;

    public static int labelsD = 2131955502;

    public static int labelsE = 2131955580;

    public static int labelsF = 2131955664;

    public static int labelsG = 2131955870;

    public static int labelsH = 2131955996;

    public static int labelsI = 2131956057;

    public static int labelsJ = 2131956136;

    public static int labelsK = 2131956205;

    public static int labelsL = 2131956295;

    public static int labelsM = 2131956366;

    public static int labelsN = 2131956467;

    public static int labelsO = 2131956543;

    public static int labelsP = 2131956608;

    public static int labelsQ = 2131956691;

    public static int labelsR = 2131956796;

    public static int labelsS = 2131956888;

    public static int labelsT = 2131956997;

    public static int labelsU = 2131957132;

    public static int labelsV = 2131957200;

    public static int labelsW = 2131957289;

    public static int labelsX = 2131957342;

    public static int labelsa = 2131952683;

    public static int labelsb = 2131952798;

    public static int labelsc = 2131952875;

    public static int labelsd = 2131952957;

    public static int labelse = 2131953047;

    public static int labelsf = 2131953122;

    public static int labelsg = 2131953199;

    public static int labelsh = 2131953262;

    public static int labelsi = 2131953366;

    public static int labelsj = 2131953456;

    public static int labelsk = 2131953515;

    public static int labelsl = 2131953601;

    public static int labelsm = 2131953667;

    public static int labelsn = 2131953736;

    public static int labelso = 2131953819;

    public static int labelsp = 2131954039;

    public static int labelsq = 2131954174;

    public static int labelsr = 2131954357;

    public static int labelss = 2131954507;

    public static int labelst = 2131954567;

    public static int labelsu = 2131954623;

    public static int labelsv = 2131954675;

    public static int labelsw = 2131954727;

    public static int labelsx = 2131954796;

    public static int labelsy = 2131954923;

    public static int labelsz = 2131955049;

    /**
     * The labelt group.
     */
    public static int labelt = 2131951665;

    public static int labelt0 = 2131951828;

    public static int labelt1 = 2131951922;

    public static int labelt2 = 2131952011;

    public static int labelt3 = 2131952072;

    public static int labelt4 = 2131952163;

    public static int labelt5 = 2131952236;

    public static int labelt6 = 2131952316;

    public static int labelt7 = 2131952425;

    public static int labelt8 = 2131952500;

    public static int labelt9 = 2131952610;

    public static int labeltA = 2131955182;

    public static int labeltB = 2131955320;

    public static int labeltC = 2131955401;

    public static int labeltD = 2131955503;

    public static int labeltE = 2131955581;

    public static int labeltF = 2131955668;

    public static int labeltG = 2131955875;

    public static int labeltH = 2131955997;

    public static int labeltI = 2131956059;

    public static int labeltJ = 2131956137;

    public static int labeltK = 2131956206;

    public static int labeltL = 2131956296;

    public static int labeltM = 2131956368;

    public static int labeltN = 2131956468;

    public static int labeltO = 2131956544;

    public static int labeltP = 2131956609;

    public static int labeltQ = 2131956692;

    public static int labeltR = 2131956797;

    public static int labeltS = 2131956890;

    public static int labeltT = 2131956998;

    public static int labeltU = 2131957133;

    public static int labeltV = 2131957201;

    public static int labeltW = 2131957290;

    public static int labeltX = 2131957343;

    public static int labelta = 2131952685;

    public static int labeltb = 2131952799;

    public static int labeltc = 2131952877;

    public static int labeltd = 2131952961;

    public static int labelte = 2131953048;

    public static int labeltf = 2131953123;

    public static int labeltg = 2131953200;

    public static int labelth = 2131953263;

    public static int labelti = 2131953367;

    public static int labeltj = 2131953457;

    public static int labeltk = 2131953516;

    public static int labeltl = 2131953602;

    public static int labeltm = 2131953668;

    public static int labeltn = 2131953737;

    public static int labelto = 2131953825;

    public static int labeltp = 2131954040;

    public static int labeltq = 2131954175;

    public static int labeltr = 2131954358;

    public static int labelts = 2131954508;

    public static int labeltt = 2131954568;

    public static int labeltu = 2131954624;

    public static int labeltv = 2131954676;

    public static int labeltw = 2131954728;

    public static int labeltx = 2131954797;

    public static int labelty = 2131954924;

    public static int labeltz = 2131955050;

    /**
     * The labelu group.
     */
    public static int labelu = 2131951666;

    public static int labelu0 = 2131951829;

    public static int labelu1 = 2131951925;

    public static int labelu2 = 2131952012;

    public static int labelu3 = 2131952073;

    public static int labelu4 = 2131952164;

    public static int labelu5 = 2131952237;

    public static int labelu6 = 2131952317;

    public static int labelu7 = 2131952426;

    public static int labelu8 = 2131952502;

    public static int labelu9 = 2131952611;

    public static int labeluA = 2131955183;

    public static int labeluB = 2131955321;

    public static int labeluC = 2131955402;

    public static int labeluD = 2131955504;

    public static int labeluE = 2131955582;

    public static int labeluF = 2131955670;

    public static int labeluG = 2131955876;

    public static int labeluH = 2131955998;

    public static int labeluI = 2131956061;

    public static int labeluJ = 2131956138;

    public static int labeluK = 2131956207;

    public static int labeluL = 2131956297;

    public static int labeluM = 2131956372;

    public static int labeluN = 2131956469;

    public static int labeluO = 2131956545;

    public static int labeluP = 2131956610;

    public static int labeluQ = 2131956693;

    public static int labeluR = 2131956798;

    public static int labeluS = 2131956891;

    public static int labeluT = 2131956999;

    public static int labeluU = 2131957134;

    public static int labeluV = 2131957202;

    public static int labeluW = 2131957291;

    public static int labeluX = 2131957344;

    public static int labelua = 2131952686;

    public static int labelub = 2131952800;

    public static int labeluc = 2131952878;

    public static int labelud = 2131952963;

    public static int labelue = 2131953049;

    public static int labeluf = 2131953124;

    public static int labelug = 2131953201;

    public static int labeluh = 2131953265;

    public static int labelui = 2131953369;

    public static int labeluj = 2131953458;

    public static int labeluk = 2131953517;

    public static int labelul = 2131953603;

    public static int labelum = 2131953669;

    public static int labelun = 2131953738;

    public static int labeluo = 2131953826;

    public static int labelup = 2131954041;

    public static int labeluq = 2131954176;

    public static int labelur = 2131954364;

    public static int labelus = 2131954511;

    public static int labelut = 2131954569;

    public static int labeluu = 2131954625;

    public static int labeluv = 2131954677;

    public static int labeluw = 2131954729;

    public static int labelux = 2131954798;

    public static int labeluy = 2131954925;

    public static int labeluz = 2131955051;

    /**
     * The labelv group.
     */
    public static int labelv = 2131951667;

    public static int labelv0 = 2131951832;

    public static int labelv1 = 2131951926;

    public static int labelv2 = 2131952013;

    public static int labelv3 = 2131952074;

    public static int labelv4 = 2131952165;

    public static int labelv5 = 2131952238;

    public static int labelv6 = 2131952318;

    public static int labelv7 = 2131952427;

    public static int labelv8 = 2131952503;

    public static int labelv9 = 2131952612;

    public static int labelvA = 2131955194;

    public static int labelvB = 2131955322;

    public static int labelvC = 2131955403;

    public static int labelvD = 2131955505;

    public static int labelvE = 2131955583;

    public static int labelvF = 2131955672;

    public static int labelvG = 2131955877;

    public static int labelvH = 2131955999;

    public static int labelvI = 2131956062;

    public static int labelvJ = 2131956139;

    public static int labelvK = 2131956208;

    public static int labelvL = 2131956298;

    public static int labelvM = 2131956374;

    public static int labelvN = 2131956472;

    public static int labelvO = 2131956546;

    public static int labelvP = 2131956611;

    public static int labelvQ = 2131956695;

    public static int labelvR = 2131956799;

    public static int labelvS = 2131956892;

    public static int labelvT = 2131957000;

    public static int labelvU = 2131957140;

    public static int labelvV = 2131957203;

    public static int labelvW = 2131957292;

    public static int labelvX = 2131957345;

    public static int labelva = 2131952687;

    public static int labelvb = 2131952801;

    public static int labelvc = 2131952879;

    public static int labelvd = 2131952964;

    public static int labelve = 2131953050;

    public static int labelvf = 2131953130;

    public static int labelvg = 2131953202;

    public static int labelvh = 2131953266;

    public static int labelvi = 2131953375;

    public static int labelvj = 2131953459;

    public static int labelvk = 2131953518;

    public static int labelvl = 2131953604;

    public static int labelvm = 2131953670;

    public static int labelvn = 2131953739;

    public static int labelvo = 2131953827;

    public static int labelvp = 2131954042;

    public static int labelvq = 2131954181;

    public static int labelvr = 2131954365;

    public static int labelvs = 2131954512;

    public static int labelvt = 2131954570;

    public static int labelvu = 2131954626;

    public static int labelvv = 2131954678;

    public static int labelvw = 2131954730;

    public static int labelvx = 2131954799;

    public static int labelvy = 2131954926;

    public static int labelvz = 2131955052;

    /**
     * labelw is 2131951671, four above labelv at 2131951667.
     */
    public static int labelw = 2131951671;

    public static int labelw0 = 2131951835;

    public static int labelw1 = 2131951927;

    public static int labelw2 = 2131952014;

    public static int labelw3 = 2131952075;

    public static int labelw4 = 2131952166;

    public static int labelw5 = 2131952239;

    public static int labelw6 = 2131952319;

    public static int labelw7 = 2131952428;

    public static int labelw8 = 2131952504;

    public static int labelw9 = 2131952613;

    public static int labelwA = 2131955208;

    public static int labelwB = 2131955323;

    public static int labelwC = 2131955404;

    public static int labelwD = 2131955508;

    public static int labelwE = 2131955584;

    public static int labelwF = 2131955675;

    public static int labelwG = 2131955878;

    public static int labelwH = 2131956000;

    public static int labelwI = 2131956063;

    public static int labelwJ = 2131956140;

    public static int labelwK = 2131956209;

    public static int labelwL = 2131956299;

    public static int labelwM = 2131956375;

    public static int labelwN = 2131956473;

    public static int labelwO = 2131956551;

    public static int labelwP = 2131956613;

    public static int labelwQ = 2131956697;

    public static int labelwR = 2131956803;

    public static int labelwS = 2131956893;

    public static int labelwT = 2131957001;

    public static int labelwU = 2131957142;

    public static int labelwV = 2131957204;

    public static int labelwW = 2131957293;

    public static int labelwX = 2131957346;

    public static int labelwa = 2131952688;

    public static int labelwb = 2131952802;

    public static int labelwc = 2131952881;

    public static int labelwd = 2131952965;

    public static int labelwe = 2131953051;

    public static int labelwf = 2131953131;

    public static int labelwg = 2131953203;

    public static int labelwh = 2131953267;

    public static int labelwi = 2131953377;

    public static int labelwj = 2131953460;

    public static int labelwk = 2131953519;

    public static int labelwl = 2131953605;

    public static int labelwm = 2131953671;

    public static int labelwn = 2131953740;

    public static int labelwo = 2131953828;

    public static int labelwp = 2131954050;

    public static int labelwq = 2131954182;

    public static int labelwr = 2131954366;

    public static int labelws = 2131954514;

    public static int labelwt = 2131954571;

    public static int labelwu = 2131954627;

    public static int labelwv = 2131954679;

    public static int labelww = 2131954731;

    public static int labelwx = 2131954800;

    public static int labelwy = 2131954927;

    public static int labelwz = 2131955054;

    /**
     * labelx is 2131951677, six above labelw at 2131951671.
     */
    public static int labelx = 2131951677;

    public static int labelx0 = 2131951836;

    public static int labelx1 = 2131951928;

    public static int labelx2 = 2131952015;

    public static int labelx3 = 2131952076;

    public static int labelx4 = 2131952168;

    public static int labelx5 = 2131952240;

    public static int labelx6 = 2131952321;

    public static int labelx7 = 2131952431;

    public static int labelx8 = 2131952505;

    public static int labelx9 = 2131952614;

    public static int labelxA = 2131955217;

    public static int labelxB = 2131955324;

    public static int labelxC = 2131955440;

    public static int labelxD = 2131955509;

    public static int labelxE = 2131955585;

    public static int labelxF = 2131955677;

    public static int labelxG = 2131955879;

    public static int labelxH = 2131956001;

    public static int labelxI = 2131956064;

    public static int labelxJ = 2131956141;

    public static int labelxK = 2131956210;

    public static int labelxL = 2131956300;

    public static int labelxM = 2131956379;

    public static int labelxN = 2131956474;

    public static int labelxO = 2131956552;

    public static int labelxP = 2131956614;

    public static int labelxQ = 2131956700;

    public static int labelxR = 2131956805;

    public static int labelxS = 2131956894;

    public static int labelxT = 2131957002;

    public static int labelxU = 2131957144;

    public static int labelxV = 2131957205;

    public static int labelxW = 2131957294;

    public static int labelxX = 2131957347;

    public static int labelxa = 2131952693;

    public static int labelxb = 2131952805;

    public static int labelxc = 2131952883;

    public static int labelxd = 2131952966;

    public static int labelxe = 2131953052;

    public static int labelxf = 2131953132;

    public static int labelxg = 2131953204;

    public static int labelxh = 2131953268;

    public static int labelxi = 2131953378;

    public static int labelxj = 2131953461;

    public static int labelxk = 2131953522;

    public static int labelxl = 2131953606;

    public static int labelxm = 2131953675;

    public static int labelxn = 2131953741;

    public static int labelxo = 2131953829;

    public static int labelxp = 2131954078;

    public static int labelxq = 2131954199;

    public static int labelxr = 2131954367;

    public static int labelxs = 2131954515;

    public static int labelxt = 2131954572;

    public static int labelxu = 2131954628;

    public static int labelxv = 2131954680;

    public static int labelxw = 2131954732;

    public static int labelxx = 2131954801;

    public static int labelxy = 2131954928;

    public static int labelxz = 2131955055;

    /**
     * The labely group.
     */
    public static int labely = 2131951678;

    public static int labely0 = 2131951837;

    public static int labely1 = 2131951929;

    public static int labely2 = 2131952016;

    public static int labely3 = 2131952077;

    public static int labely4 = 2131952170;

    public static int labely5 = 2131952241;

    public static int labely6 = 2131952322;

    public static int labely7 = 2131952432;

    public static int labely8 = 2131952506;

    public static int labely9 = 2131952615;

    public static int labelyA = 2131955232;

    public static int labelyB = 2131955325;

    public static int labelyC = 2131955441;

    public static int labelyD = 2131955510;

    public static int labelyE = 2131955586;

    public static int labelyF = 2131955679;

    public static int labelyG = 2131955880;

    public static int labelyH = 2131956002;

    public static int labelyI = 2131956065;

    public static int labelyJ = 2131956144;

    public static int labelyK = 2131956211;

    public static int labelyL = 2131956301;

    public static int labelyM = 2131956380;

    public static int labelyN = 2131956475;

    public static int labelyO = 2131956553;

    public static int labelyP = 2131956616;

    public static int labelyQ = 2131956701;

    public static int labelyR = 2131956807;

    public static int labelyS = 2131956895;

    public static int labelyT = 2131957003;

    public static int labelyU = 2131957145;

    public static int labelyV = 2131957206;

    public static int labelyW = 2131957295;

    public static int labelyX = 2131957348;

    public static int labelya = 2131952694;

    public static int labelyb = 2131952809;

    public static int labelyc = 2131952887;

    public static int labelyd = 2131952968;

    public static int labelye = 2131953053;

    public static int labelyf = 2131953133;

    public static int labelyg = 2131953205;

    public static int labelyh = 2131953269;

    public static int labelyi = 2131953380;

    public static int labelyj = 2131953462;

    public static int labelyk = 2131953523;

    public static int labelyl = 2131953608;

    public static int labelym = 2131953676;

    public static int labelyn = 2131953742;

    public static int labelyo = 2131953830;

    public static int labelyp = 2131954083;

    public static int labelyq = 2131954202;

    public static int labelyr = 2131954368;

    public static int labelys = 2131954519;

    public static int labelyt = 2131954573;

    public static int labelyu = 2131954629;

    public static int labelyv = 2131954681;

    public static int labelyw = 2131954733;

    public static int labelyx = 2131954802;

    public static int labelyy = 2131954929;

    public static int labelyz = 2131955056;

    /**
     * labelz is 2131951679, one below labelA at 2131951680. The lower-case bare range therefore
     * ends right where the upper-case bare range begins.
     */
    public static int labelz = 2131951679;

    public static int labelz0 = 2131951838;

    public static int labelz1 = 2131951930;

    public static int labelz2 = 2131952017;

    public static int labelz3 = 2131952078;

    public static int labelz4 = 2131952171;

    public static int labelz5 = 2131952242;

    public static int labelz6 = 2131952323;

    public static int labelz7 = 2131952433;

    public static int labelz8 = 2131952507;

    public static int labelz9 = 2131952616;

    public static int labelzA = 2131955233;

    public static int labelzB = 2131955326;

    public static int labelzC = 2131955444;

    public static int labelzD = 2131955513;

    public static int labelzE = 2131955589;

    public static int labelzF = 2131955684;

    public static int labelzG = 2131955882;

    public static int labelzH = 2131956006;

    public static int labelzI = 2131956066;

    public static int labelzJ = 2131956147;

    public static int labelzK = 2131956212;

    public static int labelzL = 2131956302;

    public static int labelzM = 2131956381;

    public static int labelzN = 2131956476;

    public static int labelzO = 2131956554;

    public static int labelzP = 2131956619;

    public static int labelzQ = 2131956702;

    public static int labelzR = 2131956808;

    public static int labelzS = 2131956896;

    public static int labelzT = 2131957004;

    public static int labelzU = 2131957146;

    public static int labelzV = 2131957207;

    public static int labelzW = 2131957296;

    /**
     * labelzX at 2131957349 is among the largest literal values, one below labelAX.
     */
    public static int labelzX = 2131957349;

    public static int labelza = 2131952695;

    public static int labelzb = 2131952815;

    public static int labelzc = 2131952889;

    public static int labelzd = 2131952969;

    public static int labelze = 2131953055;

    public static int labelzf = 2131953134;

    public static int labelzg = 2131953206;

    public static int labelzh = 2131953270;

    public static int labelzi = 2131953381;

    public static int labelzj = 2131953463;

    public static int labelzk = 2131953524;

    public static int labelzl = 2131953610;

    public static int labelzm = 2131953679;

    public static int labelzn = 2131953743;

    public static int labelzo = 2131953831;

    public static int labelzp = 2131954084;

    public static int labelzq = 2131954203;

    public static int labelzr = 2131954370;

    public static int labelzs = 2131954520;

    public static int labelzt = 2131954574;

    public static int labelzu = 2131954630;

    public static int labelzv = 2131954682;

    public static int labelzw = 2131954734;

    public static int labelzx = 2131954804;

    public static int labelzy = 2131954930;

    /**
     * labelzz, the last literal field, holds 2131955060. That is one below labelAz at 2131955061,
     * so the final declaration is not the largest value.
     */
    public static int labelzz = 2131955060;

    /**
     * The constructor is public and empty, so the class can be instantiated, but an instance adds
     * nothing because every field is static. Reading a field through an instance still returns the
     * shared static value.
     */
    public LabelRes() {
    }

    /**
     * The second block starts here. Each field copies an `R.string` identifier once, when
     * `LabelRes` is initialised. A later change to the field does not touch `R`, and code that
     * reads `R.string` directly never sees such a reassignment. Most names are camel-case or
     * upper-case forms of the resource name, for example this field for
     * `activity_recognition_permission_description`. A text search for the field name can
     * therefore miss the resource.
     */
    public static int ACTIVITY_RECOGNITION_PERMISSION_DESCRIPTION = R.string.activity_recognition_permission_description;
    public static int ACTIVITY_RECOGNITION_PERMISSION_TITLE = R.string.activity_recognition_permission_title;
    /**
     * The one- and two-character fields in this block point at `R.string` resources with exactly
     * the same names. Nothing here shows their meaning, so look up the resource in the string
     * files before changing a caller.
     */
    public static int AO = R.string.AO;
    public static int BO = R.string.BO;
    /**
     * BUTTON_OK, ok, okButton, okLabel and text_ok each point at a different resource. Editing the
     * text of one leaves the others unchanged.
     */
    public static int BUTTON_OK = R.string.button_ok;
    /**
     * BUTTON_RETRY, retry, retryLabel and text_try_again are separate resources. Callers that
     * should show the same word may still read different ones.
     */
    public static int BUTTON_RETRY = R.string.button_retry;
    public static int BUTTON_SKIP = R.string.button_skip;
    public static int CHOOSE_ACTIVATION_HEADER = R.string.choose_activation_header;
    public static int DE = R.string.DE;
    /**
     * This upper-case field maps to the lower-case resource of the same words. The field name and
     * resource name differ only in case and underscores.
     */
    public static int DEVICE_HAS_SUCCESSFULLY_BEEN_REMOVED_FROM_SMARTLOCK_GO = R.string.device_has_successfully_been_removed_from_smartlock_go;
    /**
     * ERROR_805 and ERROR_806 point at error_805 and error_806. The number sits in both the field
     * and the resource name, so renaming one side alone breaks the correspondence a reader would
     * expect.
     */
    public static int ERROR_805 = R.string.error_805;
    public static int ERROR_806 = R.string.error_806;
    /**
     * HELP is the only upper-case field here whose resource name, help_url, is not just its own
     * name in lower case. A search for "help" as a resource name will not find it.
     */
    public static int HELP = R.string.help_url;
    public static int Ie = R.string.Ie;
    public static int Ix = R.string.Ix;
    public static int KEYPAD = R.string.keypad;
    public static int LOCATION_PERMISSION_DESCRIPTION = R.string.location_permission_description;
    public static int LOCATION_PERMISSION_TITLE = R.string.location_permission_title;
    public static int Me = R.string.Me;
    public static int Mx = R.string.Mx;
    public static int NOTIFICATIONS_PERMISSION_DESCRIPTION = R.string.notifications_permission_description;
    public static int NOTIFICATIONS_PERMISSION_TITLE = R.string.notifications_permission_title;
    public static int Ne = R.string.Ne;
    public static int Nx = R.string.Nx;
    public static int Oe = R.string.Oe;
    /**
     * PERMISSIONS_MESSAGE, PERMISSIONS_TITLE, PERMISSION_SKIP_MESSAGE and PERMISSION_SKIP_TITLE
     * differ in singular and plural. Each maps to its own lower-case resource, so the plural must
     * be kept when the resource is renamed.
     */
    public static int PERMISSIONS_MESSAGE = R.string.permissions_message;
    public static int PERMISSIONS_TITLE = R.string.permissions_title;
    public static int PERMISSION_SKIP_MESSAGE = R.string.permission_skip_message;
    public static int PERMISSION_SKIP_TITLE = R.string.permission_skip_title;
    public static int Pe = R.string.Pe;
    public static int REDEEM_CODE_LABEL = R.string.redeem_code_label;
    public static int REDEEM_SUCCESS_LABEL = R.string.redeem_success_label;
    public static int Sj = R.string.Sj;
    public static int Vj = R.string.Vj;
    public static int WB = R.string.WB;
    public static int Wc = R.string.Wc;
    public static int XB = R.string.XB;
    public static int YB = R.string.YB;
    public static int aboutSecurityAndPrivacy = R.string.about_security_and_privacy;
    public static int acceptTermsConsent = R.string.accept_terms_consent;
    public static int accessInfoDescription = R.string.access_info_description;
    public static int accessInfoIconDescription = R.string.access_info_icon_description;
    public static int accessInfoTitle = R.string.access_info_title;
    /**
     * actionLock through actionUnlock hold the same identifiers as action_lock through
     * action_unlock further down. Both spellings read the same resource at initialisation, but
     * each is a separate mutable field. Reassigning one does not update its twin.
     */
    public static int actionLock = R.string.action_lock;
    public static int actionLockAndGo = R.string.action_lock_and_go;
    public static int actionOpen = R.string.action_open;
    public static int actionOpenDoor = R.string.action_open_door;
    public static int actionRingToOpen = R.string.action_ring_to_open;
    public static int actionUnlock = R.string.action_unlock;
    /**
     * action_lock repeats the value of actionLock. Both spellings are read by name, so removing
     * either one breaks whichever callers use it.
     */
    public static int action_lock = R.string.action_lock;
    public static int action_lock_and_go = R.string.action_lock_and_go;
    /**
     * action_none has no camel-case twin above, unlike the other action_ fields. Code that
     * switches between the two naming styles must handle it separately.
     */
    public static int action_none = R.string.action_none;
    public static int action_open = R.string.action_open;
    public static int action_open_door = R.string.action_open_door;
    public static int action_picker_message = R.string.action_picker_message;
    public static int action_picker_title = R.string.action_picker_title;
    public static int action_ring_to_open = R.string.action_ring_to_open;
    public static int action_title = R.string.action_title;
    public static int action_unlock = R.string.action_unlock;
    /**
     * activated and deactivated are separate resources. Code that picks one by a boolean must
     * choose between the two fields itself.
     */
    public static int activated = R.string.activated;
    public static int activationConnectionError = R.string.activation_connection_error;
    public static int activationHeader = R.string.activation_header;
    public static int activationInformation = R.string.activation_information;
    public static int activationTimeoutError = R.string.activation_timeout_error;
    public static int activationWrongCode = R.string.activation_wrong_code;
    public static int addDeviceTitle = R.string.add_device_title;
    public static int addDeviceUnavailable = R.string.add_device_unavailable;
    public static int addKeypadCodeTitle = R.string.add_keypad_code_title;
    public static int adjustInnerLengthTitle = R.string.adjust_inner_length_title;
    public static int adjustOuterLengthLabel = R.string.adjust_outer_length_label;
    public static int adjustOuterLengthTitle = R.string.adjust_outer_length_title;
    public static int adjustPositionText = R.string.adjust_position_text;
    public static int adjustPositionTitle = R.string.adjust_position_title;
    public static int adjustmentRequiredText = R.string.adjustment_required_text;
    public static int adjustmentRequiredTitle = R.string.adjustment_required_title;
    public static int admin_settings_title = R.string.admin_settings_title;
    public static int alreadyCompletedDialogButton = R.string.already_completed_dialog_button;
    public static int alreadyCompletedDialogText = R.string.already_completed_dialog_text;
    public static int alreadyCompletedDialogTitle = R.string.already_completed_dialog_title;
    public static int alternativeAccessInfoDescription = R.string.alternative_access_info_description;
    public static int alternativeAccessInfoTitle = R.string.alternative_access_info_title;
    public static int appUpdateButton = R.string.app_update_button;
    public static int appUpdateText = R.string.app_update_text;
    public static int appUpdateTitle = R.string.app_update_title;
    public static int attachMountingPlateTitle = R.string.attach_mounting_plate_title;
    /**
     * attachmentsCount reads a single string resource. Any quantity handling has to be done by the
     * caller, since an `R.string` identifier is not a plurals resource.
     */
    public static int attachmentsCount = R.string.attachments_count;
    public static int auth_detail_title = R.string.auth_detail_title;
    public static int auth_detail_title_pin = R.string.auth_detail_title_pin;
    public static int authorization_button = R.string.authorization_button;
    public static int authorization_manual = R.string.authorization_manual;
    /**
     * authorizationsAdapterMode maps to authorizations_adapter_mode. Like the rest of this block,
     * it is a resource identifier and not a mode value.
     */
    public static int authorizationsAdapterMode = R.string.authorizations_adapter_mode;
    public static int authorizationsConfirmTitle = R.string.authorizations_confirm_title;
    public static int autoUnlockRestored = R.string.auto_unlock_restored;
    public static int autoUpdateLabel = R.string.auto_update_label;
    public static int auv2_info_title = R.string.auv2_info_title;
    public static int bN = R.string.bN;
    public static int bO = R.string.bO;
    public static int bQ = R.string.bQ;
    public static int backupChecklistCompleteLaterButton = R.string.backup_checklist_complete_later_button;
    public static int backupChecklistSubtitle = R.string.backup_checklist_subtitle;
    public static int backup_conflict_title = R.string.backup_conflict_title;
    public static int batteryChargingTitle = R.string.battery_charging_title;
    public static int batteryCriticalTitle = R.string.battery_critical_title;
    public static int batteryDetailsErrorMessage = R.string.battery_details_error_message;
    public static int batteryIconDescription = R.string.battery_icon_description;
    public static int batteryInfoCharging = R.string.battery_info_charging;
    /**
     * batteryInfoNoLevel and batteryStateNoLevel are distinct resources despite similar names.
     * Choose by the exact field.
     */
    public static int batteryInfoNoLevel = R.string.battery_info_no_level;
    public static int batteryResistanceTitle = R.string.battery_resistance_title;
    public static int batteryStateNoLevel = R.string.battery_state_no_level;
    public static int batteryStateOffDoor = R.string.battery_state_off_door;
    public static int batteryStateOnDoor = R.string.battery_state_on_door;
    public static int batteryStatusHeadline = R.string.battery_status_headline;
    public static int batteryVoltageTitle = R.string.battery_voltage_title;
    public static int battery_optimization_garmin = R.string.battery_optimization_garmin;
    public static int battery_optimization_huawei = R.string.battery_optimization_huawei;
    public static int battery_optimization_smart_actions = R.string.battery_optimization_smart_actions;
    public static int bluetoothLabel = R.string.bluetooth_label;
    public static int boxUserLimitReached = R.string.box_user_limit_reached;
    public static int bridgeAuthorizationsFoundState = R.string.bridge_authorizations_found_state;
    public static int bridgeInfoDescription = R.string.bridge_info_description;
    public static int bridgeNoConnectionDescription = R.string.bridge_no_connection_description;
    public static int bridgeNoConnectionState = R.string.bridge_no_connection_state;
    public static int bridgeNoInternetDescription = R.string.bridge_no_internet_description;
    public static int bridgeNoInternetState = R.string.bridge_no_internet_state;
    public static int bridge_id = R.string.bridge_id;
    public static int bridge_opener_pairing_done_button = R.string.bridge_opener_pairing_done_button;
    public static int bridge_opener_pairing_done_message = R.string.bridge_opener_pairing_done_message;
    public static int bridge_opener_pairing_done_title = R.string.bridge_opener_pairing_done_title;
    public static int bridge_opener_pairing_failed = R.string.bridge_opener_pairing_failed;
    public static int bridge_opener_pairing_firmware_invalid = R.string.bridge_opener_pairing_firmware_invalid;
    public static int bridge_opener_pairing_title = R.string.bridge_opener_pairing_title;
    public static int bridge_opener_pairing_too_many_users = R.string.bridge_opener_pairing_too_many_users;
    /**
     * The buttonAction fields (Lock, None, ShowState, Unlatch, Unlock) are separate resources from
     * the action_ fields above. The two groups can diverge in wording.
     */
    public static int buttonActionLock = R.string.button_action_lock;
    public static int buttonActionNone = R.string.button_action_none;
    public static int buttonActionShowState = R.string.button_action_show_state;
    public static int buttonActionUnlatch = R.string.button_action_unlatch;
    public static int buttonActionUnlock = R.string.button_action_unlock;
    public static int buyExtensionLabel = R.string.buy_extension_label;
    public static int buyExtensionText = R.string.buy_extension_text;
    public static int buyExtensionTitle = R.string.buy_extension_title;
    public static int cC = R.string.cC;
    /**
     * cancel, cancelLabel, dialogCancel and text_cancel each name a different resource. Shared
     * wording across screens is not guaranteed.
     */
    public static int cancel = R.string.cancel;
    /**
     * cancelButtonTag, like nextButtonTag, pinFieldTag and repeatPinFieldTag, reads a string
     * resource. Whatever the caller uses it for, the value is still an int identifier that must be
     * resolved to text.
     */
    public static int cancelButtonTag = R.string.cancel_button_tag;
    public static int cancelDownloadLabel = R.string.cancel_download_label;
    public static int cancelLabel = R.string.cancel_label;
    public static int checkAuthorizationsProgress = R.string.check_authorizations_progress;
    public static int checkBaseRingText = R.string.check_base_ring_text;
    public static int checklistCompleteButton = R.string.checklist_complete_button;
    public static int checklistCompleteLaterButton = R.string.checklist_complete_later_button;
    public static int checklistCompletedItemsHeader = R.string.checklist_completed_items_header;
    public static int checklistCompletedSubtitle = R.string.checklist_completed_subtitle;
    public static int checklistCompletedTitle = R.string.checklist_completed_title;
    /**
     * The checklistItem fields each map one-to-one to a checklist_item_ resource. A caller that
     * lists them must name each field, since there is no array to iterate.
     */
    public static int checklistItemActivateMatter = R.string.checklist_item_activate_matter;
    public static int checklistItemActivateWebAccess = R.string.checklist_item_activate_web_access;
    public static int checklistItemAddBridge = R.string.checklist_item_add_bridge;
    public static int checklistItemAddDoorSensor = R.string.checklist_item_add_door_sensor;
    public static int checklistItemAddFob = R.string.checklist_item_add_fob;
    public static int checklistItemAddKeypad = R.string.checklist_item_add_keypad;
    public static int checklistItemBuyRemoteAccess = R.string.checklist_item_buy_remote_access;
    public static int checklistItemGuaranteePlus = R.string.checklist_item_guarantee_plus;
    public static int checklistItemInviteUsers = R.string.checklist_item_invite_users;
    public static int checklistItemJoinClub = R.string.checklist_item_join_club;
    public static int checklistItemRegisterNewsletter = R.string.checklist_item_register_newsletter;
    public static int checklistItemReinviteUsers = R.string.checklist_item_reinvite_users;
    public static int checklistItemSetUpWifi = R.string.checklist_item_set_up_wifi;
    public static int checklistItemSmartHostingSubscription = R.string.checklist_item_smart_hosting_subscription;
    public static int checklistItemStartDemo = R.string.checklist_item_start_demo;
    public static int checklistRemainingItemsHeader = R.string.checklist_remaining_items_header;
    public static int checklistSubtitle = R.string.checklist_subtitle;
    public static int checklistTitle = R.string.checklist_title;
    public static int checklistTypeBusinessSubtitle = R.string.checklist_type_business_subtitle;
    public static int checklistTypeBusinessTitle = R.string.checklist_type_business_title;
    public static int checklistTypePrivateSubtitle = R.string.checklist_type_private_subtitle;
    public static int checklistTypePrivateTitle = R.string.checklist_type_private_title;
    public static int checklistTypeSelectionButton = R.string.checklist_type_selection_button;
    public static int checklistTypeSelectionTitle = R.string.checklist_type_selection_title;
    public static int choiceStepDescription = R.string.choice_step_description;
    public static int choiceStepFirstButton = R.string.choice_step_first_button;
    public static int choiceStepFirstButtonSubtitle = R.string.choice_step_first_button_subtitle;
    public static int choiceStepFooter = R.string.choice_step_footer;
    public static int choiceStepImageDescription = R.string.choice_step_image_description;
    public static int choiceStepSecondButton = R.string.choice_step_second_button;
    public static int choiceStepSecondButtonSubtitle = R.string.choice_step_second_button_subtitle;
    public static int choiceStepTitle = R.string.choice_step_title;
    public static int chooseCylinderSubtitle = R.string.choose_cylinder_subtitle;
    public static int chooseCylinderTitle = R.string.choose_cylinder_title;
    public static int chooseOtherCylinder = R.string.choose_other_cylinder;
    public static int closeLabel = R.string.close_label;
    public static int codeAlreadyTaken = R.string.code_already_taken;
    public static int collectingDataMessage = R.string.collecting_data_message;
    public static int commonActionLabel = R.string.common_action_label;
    public static int commonPrimaryLabel = R.string.common_primary_label;
    public static int commonSecondaryLabel = R.string.common_secondary_label;
    public static int completeLaterDialogCancelButton = R.string.complete_later_dialog_cancel_button;
    public static int completeLaterDialogConfirmButton = R.string.complete_later_dialog_confirm_button;
    public static int completeLaterDialogText = R.string.complete_later_dialog_text;
    public static int completeLaterDialogTitle = R.string.complete_later_dialog_title;
    public static int configFailed = R.string.config_failed;
    public static int configFailedAlternative = R.string.config_failed_alternative;
    public static int configure_opener_title = R.string.configure_opener_title;
    public static int confirmButtonLabel = R.string.confirm_button_label;
    public static int confirmDialogMessage = R.string.confirm_dialog_message;
    public static int confirmDialogPositiveLabel = R.string.confirm_dialog_positive_label;
    public static int confirmDialogTitle = R.string.confirm_dialog_title;
    public static int confirmLabel = R.string.confirm_label;
    public static int congratulationsMessage = R.string.congratulations_message;
    public static int congratulationsNote = R.string.congratulations_note;
    public static int congratulationsTitle = R.string.congratulations_title;
    public static int contactSupportLabel = R.string.contact_support_label;
    public static int continueLabel = R.string.continue_label;
    public static int continueMountingText = R.string.continue_mounting_text;
    public static int continueMountingTitle = R.string.continue_mounting_title;
    public static int continueWithPreselectedCylinder = R.string.continue_with_preselected_cylinder;
    public static int createBackupSubtitle = R.string.create_backup_subtitle;
    public static int createBackupTitle = R.string.create_backup_title;
    public static int cylinderDescriptorLabel = R.string.cylinder_descriptor_label;
    public static int cylinderPickerDescription = R.string.cylinder_picker_description;
    public static int cylinderPickerTitle = R.string.cylinder_picker_title;
    public static int dO = R.string.dO;
    public static int dangerButtonLabel = R.string.danger_button_label;
    public static int dataMigrationBlocksSectionTitle = R.string.data_migration_blocks_section_title;
    public static int data_report_description = R.string.data_report_description;
    public static int data_report_title = R.string.data_report_title;
    public static int deactivated = R.string.deactivated;
    public static int debugDisableProgress = R.string.debug_disable_progress;
    public static int debugDisabledSuccess = R.string.debug_disabled_success;
    public static int debugEnableProgress = R.string.debug_enable_progress;
    public static int debugEnabledSuccess = R.string.debug_enabled_success;
    public static int debug_settings = R.string.debug_settings;
    public static int decisionDescription = R.string.decision_description;
    public static int decisionHelpLink = R.string.decision_help_link;
    public static int defaultDeviceState = R.string.default_device_state;
    public static int defaultFobName = R.string.default_fob_name;
    public static int defaultName = R.string.default_name;
    public static int defaultStatusText = R.string.default_status_text;
    public static int defaultTitle = R.string.default_title;
    public static int default_device_name = R.string.default_device_name;
    public static int delaySettingsFooter = R.string.delay_settings_footer;
    public static int delaySettingsSubtitle = R.string.delay_settings_subtitle;
    public static int delaySettingsTitle = R.string.delay_settings_title;
    public static int deleteMessage = R.string.delete_message;
    public static int deviceAuthFailed = R.string.device_auth_failed;
    /**
     * deviceConfigDetail1 to deviceConfigDetail7 are separate fields, not an array. Code that
     * shows them by index must map each number to its field itself.
     */
    public static int deviceConfigDetail1 = R.string.device_config_detail1;
    public static int deviceConfigDetail2 = R.string.device_config_detail2;
    public static int deviceConfigDetail3 = R.string.device_config_detail3;
    public static int deviceConfigDetail4 = R.string.device_config_detail4;
    public static int deviceConfigDetail5 = R.string.device_config_detail5;
    public static int deviceConfigDetail6 = R.string.device_config_detail6;
    public static int deviceConfigDetail7 = R.string.device_config_detail7;
    public static int deviceConfigHint = R.string.device_config_hint;
    public static int deviceConfigTitle = R.string.device_config_title;
    public static int deviceNameConfigurable = R.string.device_name_configurable;
    /**
     * The deviceName fields pair up with the productLabel fields below on twelve suffixes
     * (Configurable through TimedBase), but each side points at its own resource. Only
     * deviceNameDefault has no productLabel partner.
     */
    public static int deviceNameDefault = R.string.device_name_default;
    public static int deviceNameDoorSensor = R.string.device_name_door_sensor;
    public static int deviceNameDoorSensorAlt = R.string.device_name_door_sensor_alt;
    public static int deviceNameDoorSensorAltAmericas = R.string.device_name_door_sensor_alt_americas;
    public static int deviceNameLock = R.string.device_name_lock;
    public static int deviceNameModernHandleBase = R.string.device_name_modern_handle_base;
    public static int deviceNameModernLock = R.string.device_name_modern_lock;
    public static int deviceNameModernOpen = R.string.device_name_modern_open;
    public static int deviceNameModernPaired = R.string.device_name_modern_paired;
    public static int deviceNameModernTracked = R.string.device_name_modern_tracked;
    public static int deviceNameRegionalEu = R.string.device_name_regional_eu;
    public static int deviceNameTimedBase = R.string.device_name_timed_base;
    public static int deviceNotSupported = R.string.device_not_supported;
    public static int deviceRestored = R.string.device_restored;
    public static int deviceSelectionTitle = R.string.device_selection_title;
    public static int deviceTitle = R.string.device_title;
    public static int device_actions_summary = R.string.device_actions_summary;
    public static int device_actions_title = R.string.device_actions_title;
    public static int device_id_label = R.string.device_id_label;
    public static int device_id_title = R.string.device_id_title;
    public static int device_in_other_account_message = R.string.device_in_other_account_message;
    public static int device_in_other_account_title = R.string.device_in_other_account_title;
    public static int device_name = R.string.device_name;
    public static int diagnosticsHeadline = R.string.diagnostics_headline;
    /**
     * dialogCancel and dialogPositiveButton read dialog_ resources. These are different from the
     * confirmDialog ones above.
     */
    public static int dialogCancel = R.string.dialog_cancel;
    public static int dialogPositiveButton = R.string.dialog_positive_button;
    public static int dialogUnpair = R.string.dialog_unpair;
    public static int dialog_title = R.string.dialog_title;
    public static int dialog_title_invalid_pin = R.string.dialog_title_invalid_pin;
    public static int dialog_title_valid_pin = R.string.dialog_title_valid_pin;
    public static int dismiss = R.string.dismiss;
    /**
     * done and doneLabel read different resources.
     */
    public static int done = R.string.done;
    public static int doneLabel = R.string.done_label;
    /**
     * doorActivationError01 and 02 keep a two-digit suffix, and the resource for the FF variant is
     * door_activation_error_ff in lower case. That spelling must be matched when the resource is
     * renamed.
     */
    public static int doorActivationError01 = R.string.door_activation_error01;
    public static int doorActivationError02 = R.string.door_activation_error02;
    public static int doorActivationErrorFF = R.string.door_activation_error_ff;
    public static int doorMasterPinError = R.string.door_master_pin_error;
    public static int doorPinError = R.string.door_pin_error;
    public static int doorSensorDisabled = R.string.door_sensor_disabled;
    public static int doorSensorEnabled = R.string.door_sensor_enabled;
    /**
     * doorSensorState0 to doorSensorState2 are three separate fields. A caller mapping a numeric
     * state to text must choose among them explicitly and handle any value outside 0 to 2 on its
     * own.
     */
    public static int doorSensorState0 = R.string.door_sensor_state0;
    public static int doorSensorState1 = R.string.door_sensor_state1;
    public static int doorSensorState2 = R.string.door_sensor_state2;
    public static int doorSensorWarning1 = R.string.door_sensor_warning1;
    public static int doorSensorWarningAjar = R.string.door_sensor_warning_ajar;
    public static int doorUserLimitReached = R.string.door_user_limit_reached;
    public static int doublePressIntelligent = R.string.double_press_intelligent;
    public static int doublePressLockAndGo = R.string.double_press_lock_and_go;
    public static int downloadFailedMessage = R.string.download_failed_message;
    public static int downloadFailedTitle = R.string.download_failed_title;
    public static int downloadingFirmwareMessage = R.string.downloading_firmware_message;
    public static int drainTitle = R.string.drain_title;
    public static int eO = R.string.eO;
    public static int ec = R.string.ec;
    public static int electric_strike_delay_off = R.string.electric_strike_delay_off;
    public static int electric_strike_delay_title = R.string.electric_strike_delay_title;
    public static int electric_strike_duration_title = R.string.electric_strike_duration_title;
    public static int entry_time_limited = R.string.entry_time_limited;
    public static int entry_unlimited = R.string.entry_unlimited;
    /**
     * error09 keeps its digits in the resource name, while error0A maps to error0_a. Resource
     * naming inserts an underscore before the letter, so the two names do not match by simple case
     * change.
     */
    public static int error09 = R.string.error09;
    public static int error0A = R.string.error0_a;
    public static int errorDialogTitle = R.string.error_dialog_title;
    /**
     * errorE0, errorE1, errorE2 and errorFE map to error_e0, error_e1, error_e2 and error_fe, each
     * with an underscore and lower-case letters.
     */
    public static int errorE0 = R.string.error_e0;
    public static int errorE1 = R.string.error_e1;
    public static int errorE2 = R.string.error_e2;
    public static int errorFE = R.string.error_fe;
    public static int errorMessage = R.string.error_message;
    public static int errorNoticeButton = R.string.error_notice_button;
    public static int errorNoticeTitle = R.string.error_notice_title;
    public static int errorTitle = R.string.error_title;
    public static int errorTitleWithPin = R.string.error_title_with_pin;
    public static int errorTitleWithoutPin = R.string.error_title_without_pin;
    public static int error_general = R.string.error_general;
    public static int error_general_unknown = R.string.error_general_unknown;
    public static int error_keyturner_fw_too_old = R.string.error_keyturner_fw_too_old;
    /**
     * error_message_format reads a single resource. Any arguments it needs are supplied by the
     * caller when the text is resolved.
     */
    public static int error_message_format = R.string.error_message_format;
    public static int error_too_many_users_door = R.string.error_too_many_users_door;
    public static int error_too_many_users_keyturner = R.string.error_too_many_users_keyturner;
    public static int error_too_many_users_opener = R.string.error_too_many_users_opener;
    /**
     * euroCylinder and euroCylinderLabel are two resources. The same split appears for the nordic
     * and us cylinder fields.
     */
    public static int euroCylinder = R.string.euro_cylinder;
    public static int euroCylinderLabel = R.string.euro_cylinder_label;
    public static int existingScrewText = R.string.existing_screw_text;
    public static int extensionNeededText = R.string.extension_needed_text;
    public static int extensionNeededTitle = R.string.extension_needed_title;
    public static int extensionScrewText = R.string.extension_screw_text;
    public static int extensionShopUrl = R.string.extension_shop_url;
    public static int extensionSummaryNote = R.string.extension_summary_note;
    public static int extensionSummaryTitle = R.string.extension_summary_title;
    public static int extensionTestText = R.string.extension_test_text;
    public static int extensionTestTitle = R.string.extension_test_title;
    public static int factory_reset_title = R.string.factory_reset_title;
    public static int featureLimitationAutoLock = R.string.feature_limitation_auto_lock;
    public static int featureLimitationAutoUnlock = R.string.feature_limitation_auto_unlock;
    public static int featureLimitationConfirm = R.string.feature_limitation_confirm;
    public static int featureLimitationDeviceAction = R.string.feature_limitation_device_action;
    public static int featureLimitationKeypadLock = R.string.feature_limitation_keypad_lock;
    public static int featureLimitationLeaveHome = R.string.feature_limitation_leave_home;
    public static int featureLimitationNightMode = R.string.feature_limitation_night_mode;
    public static int featureLimitationScheduledLock = R.string.feature_limitation_scheduled_lock;
    public static int featureLimitationTitle = R.string.feature_limitation_title;
    /**
     * featureSettingsDetail1 to featureSettingsDetail8 are eight separate fields. Unlike
     * deviceConfigDetail, this run goes up to 8, so callers must not share one index range between
     * the two groups.
     */
    public static int featureSettingsDetail1 = R.string.feature_settings_detail1;
    public static int featureSettingsDetail2 = R.string.feature_settings_detail2;
    public static int featureSettingsDetail3 = R.string.feature_settings_detail3;
    public static int featureSettingsDetail4 = R.string.feature_settings_detail4;
    public static int featureSettingsDetail5 = R.string.feature_settings_detail5;
    public static int featureSettingsDetail6 = R.string.feature_settings_detail6;
    public static int featureSettingsDetail7 = R.string.feature_settings_detail7;
    public static int featureSettingsDetail8 = R.string.feature_settings_detail8;
    public static int featureSettingsHint = R.string.feature_settings_hint;
    public static int featureSettingsRestored = R.string.feature_settings_restored;
    public static int featureSettingsTitle = R.string.feature_settings_title;
    public static int feedback_link = R.string.feedback_link;
    public static int filterLabel = R.string.filter_label;
    public static int firmwareCheckFailedMessage = R.string.firmware_check_failed_message;
    public static int firmwareInstallDescription = R.string.firmware_install_description;
    public static int firmwareInstallErrorConfirm = R.string.firmware_install_error_confirm;
    public static int firmwareInstallErrorMessage = R.string.firmware_install_error_message;
    public static int firmwareInstallErrorRetry = R.string.firmware_install_error_retry;
    public static int firmwareInstallErrorTitle = R.string.firmware_install_error_title;
    public static int firmwareInstruction = R.string.firmware_instruction;
    public static int firmwareUpdateNeeded = R.string.firmware_update_needed;
    public static int firmwareUpdated = R.string.firmware_updated;
    public static int firmware_update_title = R.string.firmware_update_title;
    public static int firmware_version = R.string.firmware_version;
    public static int firmware_version_format = R.string.firmware_version_format;
    public static int firstButtonLabel = R.string.first_button_label;
    public static int firstOptionItemLabel = R.string.first_option_item_label;
    public static int firstOptionLabel = R.string.first_option_label;
    /**
     * firstStepItem1 to firstStepItem7 are individual fields. secondStepItem has 8, thirdStepItem
     * 3 and fourthStepItem 2, so each step's list length is fixed by which fields exist.
     */
    public static int firstStepItem1 = R.string.first_step_item1;
    public static int firstStepItem2 = R.string.first_step_item2;
    public static int firstStepItem3 = R.string.first_step_item3;
    public static int firstStepItem4 = R.string.first_step_item4;
    public static int firstStepItem5 = R.string.first_step_item5;
    public static int firstStepItem6 = R.string.first_step_item6;
    public static int firstStepItem7 = R.string.first_step_item7;
    public static int firstStepMessage = R.string.first_step_message;
    public static int firstStepTitle = R.string.first_step_title;
    public static int fitCylinderText = R.string.fit_cylinder_text;
    public static int fitCylinderTitle = R.string.fit_cylinder_title;
    public static int fixCylinderText = R.string.fix_cylinder_text;
    public static int fixRodText = R.string.fix_rod_text;
    public static int fobActionsTitle = R.string.fob_actions_title;
    public static int fobAuthFailed = R.string.fob_auth_failed;
    public static int fobPairingStatus = R.string.fob_pairing_status;
    public static int fobUpdateRequiredDescription = R.string.fob_update_required_description;
    public static int fobUpdateRequiredImageDescription = R.string.fob_update_required_image_description;
    public static int fobUpdateRequiredTitle = R.string.fob_update_required_title;
    /**
     * fob_action_1 to fob_action_3 are separate fields. An index outside 1 to 3 has no field to
     * map to.
     */
    public static int fob_action_1 = R.string.fob_action_1;
    public static int fob_action_2 = R.string.fob_action_2;
    public static int fob_action_3 = R.string.fob_action_3;
    public static int fob_action_dialog_message = R.string.fob_action_dialog_message;
    public static int fob_action_dialog_title = R.string.fob_action_dialog_title;
    public static int fob_firmware_transfer_error_title = R.string.fob_firmware_transfer_error_title;
    public static int fob_firmware_transfer_retry = R.string.fob_firmware_transfer_retry;
    public static int fob_firmware_transfer_title = R.string.fob_firmware_transfer_title;
    public static int fob_firmware_update_error_title = R.string.fob_firmware_update_error_title;
    public static int fob_firmware_update_retry = R.string.fob_firmware_update_retry;
    public static int fob_firmware_update_skip = R.string.fob_firmware_update_skip;
    public static int fob_name = R.string.fob_name;
    public static int fob_settings_header = R.string.fob_settings_header;
    public static int fob_settings_title = R.string.fob_settings_title;
    /**
     * fourthStepItem1 and fourthStepItem2 are the only item fields of the fourth step.
     */
    public static int fourthStepItem1 = R.string.fourth_step_item1;
    public static int fourthStepItem2 = R.string.fourth_step_item2;
    public static int fourthStepMessage = R.string.fourth_step_message;
    public static int fourthStepTitle = R.string.fourth_step_title;
    public static int garmin_pairing_connecting_button = R.string.garmin_pairing_connecting_button;
    public static int garmin_pairing_connecting_title = R.string.garmin_pairing_connecting_title;
    public static int garmin_pairing_failed_message = R.string.garmin_pairing_failed_message;
    public static int garmin_pairing_failed_title = R.string.garmin_pairing_failed_title;
    public static int garmin_pairing_success_message = R.string.garmin_pairing_success_message;
    public static int garmin_pairing_success_title = R.string.garmin_pairing_success_title;
    public static int helpCenterLink = R.string.help_center_link;
    public static int help_center_title = R.string.help_center_title;
    public static int hintText = R.string.hint_text;
    public static int homekitStatusSaved = R.string.homekit_status_saved;
    public static int huawei_wear_app_name = R.string.huawei_wear_app_name;
    public static int huawei_wear_error = R.string.huawei_wear_error;
    public static int huawei_wear_notification_text = R.string.huawei_wear_notification_text;
    public static int hubConnectedButton = R.string.hub_connected_button;
    public static int hubConnectedTitle = R.string.hub_connected_title;
    public static int hubFailedPrimaryButton = R.string.hub_failed_primary_button;
    public static int hubFailedSecondaryButton = R.string.hub_failed_secondary_button;
    public static int hubFailedSubtitle = R.string.hub_failed_subtitle;
    public static int hubFailedTitle = R.string.hub_failed_title;
    public static int iO = R.string.iO;
    public static int ihd_notification_header = R.string.ihd_notification_header;
    public static int ihd_notification_message = R.string.ihd_notification_message;
    public static int ihd_notification_title = R.string.ihd_notification_title;
    public static int imageStepButton = R.string.image_step_button;
    public static int imageStepDescription = R.string.image_step_description;
    public static int imageStepImageDescription = R.string.image_step_image_description;
    public static int imageStepTitle = R.string.image_step_title;
    public static int inHomeDeliveryTitle = R.string.in_home_delivery_title;
    public static int inProgressButtonLabel = R.string.in_progress_button_label;
    public static int inProgressSecondaryLabel = R.string.in_progress_secondary_label;
    public static int incompatibleCylinderSubject = R.string.incompatible_cylinder_subject;
    public static int incompatibleDevicePrimaryAction = R.string.incompatible_device_primary_action;
    public static int incompatibleDeviceSecondaryAction = R.string.incompatible_device_secondary_action;
    public static int incompatibleDeviceSecondaryMessage = R.string.incompatible_device_secondary_message;
    public static int incompatibleDeviceTitle = R.string.incompatible_device_title;
    public static int infoBoxMessage = R.string.info_box_message;
    public static int infoButtonDescription = R.string.info_button_description;
    public static int infoMessage = R.string.info_message;
    public static int infoText = R.string.info_text;
    public static int info_box_summary = R.string.info_box_summary;
    public static int initialScreenDescription = R.string.initial_screen_description;
    public static int initialScreenTitle = R.string.initial_screen_title;
    public static int initialized = R.string.initialized;
    public static int innerExtensionLabel = R.string.inner_extension_label;
    public static int innerExtensionText = R.string.inner_extension_text;
    public static int innerLengthHeader = R.string.inner_length_header;
    public static int innerLengthPickerTitle = R.string.inner_length_picker_title;
    public static int innerLengthTitle = R.string.inner_length_title;
    public static int insertCylinderTitle = R.string.insert_cylinder_title;
    public static int insertExtensionLabel = R.string.insert_extension_label;
    public static int insideOverhangHeader = R.string.inside_overhang_header;
    public static int insideOverhangTitle = R.string.inside_overhang_title;
    public static int installationCheckHelp = R.string.installation_check_help;
    public static int intercomOpenHelp = R.string.intercom_open_help;
    public static int j8 = R.string.j8;
    public static int jO = R.string.jO;
    public static int kO = R.string.kO;
    /**
     * keypad2IncompatibleWithSmartLock1 maps to keypad2_incompatible_with_smart_lock1. The digits
     * stay attached to the preceding word in the resource name.
     */
    public static int keypad2IncompatibleWithSmartLock1 = R.string.keypad2_incompatible_with_smart_lock1;
    public static int keypadCheckError = R.string.keypad_check_error;
    public static int keypadCheckErrorValidPin = R.string.keypad_check_error_valid_pin;
    public static int keypadCodeErrorTitle = R.string.keypad_code_error_title;
    /**
     * keypadCodesDetail1 to keypadCodesDetail3 are three separate fields, with keypadCodesHint,
     * keypadCodesRestored and keypadCodesTitle for the same group.
     */
    public static int keypadCodesDetail1 = R.string.keypad_codes_detail1;
    public static int keypadCodesDetail2 = R.string.keypad_codes_detail2;
    public static int keypadCodesDetail3 = R.string.keypad_codes_detail3;
    public static int keypadCodesHint = R.string.keypad_codes_hint;
    public static int keypadCodesRestored = R.string.keypad_codes_restored;
    public static int keypadCodesTitle = R.string.keypad_codes_title;
    /**
     * keypadError09 maps to keypad_error09, with no underscore before the digits.
     */
    public static int keypadError09 = R.string.keypad_error09;
    public static int keypadNfcRequiresMatter = R.string.keypad_nfc_requires_matter;
    /**
     * keypadSource0 to keypadSource2 cover three numeric sources. Callers must map any other
     * number themselves.
     */
    public static int keypadSource0 = R.string.keypad_source0;
    public static int keypadSource1 = R.string.keypad_source1;
    public static int keypadSource2 = R.string.keypad_source2;
    public static int keypadTypeGeneric = R.string.keypad_type_generic;
    public static int keypadTypeNfc = R.string.keypad_type_nfc;
    public static int keypadTypePassive = R.string.keypad_type_passive;
    public static int keypadTypePro = R.string.keypad_type_pro;
    public static int keypadTypeStandard = R.string.keypad_type_standard;
    public static int keypad_choose_device = R.string.keypad_choose_device;
    public static int keypad_door = R.string.keypad_door;
    public static int keypad_info_summary = R.string.keypad_info_summary;
    public static int keypad_name = R.string.keypad_name;
    public static int keypad_only = R.string.keypad_only;
    public static int keypad_reboot_failed_button = R.string.keypad_reboot_failed_button;
    public static int keypad_reboot_failed_message = R.string.keypad_reboot_failed_message;
    public static int keypad_reboot_failed_title = R.string.keypad_reboot_failed_title;
    public static int keypad_rebooting = R.string.keypad_rebooting;
    public static int keyturnerMasterPinError = R.string.keyturner_master_pin_error;
    public static int keyturnerPinError = R.string.keyturner_pin_error;
    public static int knobLiftedDontAskAgainSuffix = R.string.knob_lifted_dont_ask_again_suffix;
    public static int knobLiftedLockButton = R.string.knob_lifted_lock_button;
    public static int knobLiftedLockMessage = R.string.knob_lifted_lock_message;
    /**
     * knobLiftedLockNGoButton maps to knob_lifted_lock_n_go_button. The single capital N becomes
     * its own underscored word in the resource name.
     */
    public static int knobLiftedLockNGoButton = R.string.knob_lifted_lock_n_go_button;
    public static int knobLiftedLockNGoMessage = R.string.knob_lifted_lock_n_go_message;
    public static int knobLiftedRetryButton = R.string.knob_lifted_retry_button;
    public static int knobLiftedTitle = R.string.knob_lifted_title;
    /**
     * The lastLockAction fields are named One, Two, Three, FourOrFive and Other rather than
     * numbered. A caller that picks one from a count must map four and five to the same field and
     * larger counts to Other.
     */
    public static int lastLockActionFourOrFive = R.string.last_lock_action_four_or_five;
    public static int lastLockActionOne = R.string.last_lock_action_one;
    public static int lastLockActionOther = R.string.last_lock_action_other;
    public static int lastLockActionThree = R.string.last_lock_action_three;
    public static int lastLockActionTitle = R.string.last_lock_action_title;
    public static int lastLockActionTwo = R.string.last_lock_action_two;
    public static int lengthValue = R.string.length_value;
    public static int liftUpHandleHelp = R.string.lift_up_handle_help;
    public static int liftUpHandleHelpLink = R.string.lift_up_handle_help_link;
    public static int liftUpHandleHelpText = R.string.lift_up_handle_help_text;
    public static int loading = R.string.loading;
    public static int locationSettingsMessage = R.string.location_settings_message;
    public static int location_title = R.string.location_title;
    /**
     * lockAction1 to lockAction5 exist for every number, and 1, 3, 4 and 5 also have Failure,
     * Success and Successful variants. Success and Successful are separate resources for the same
     * action.
     */
    public static int lockAction1 = R.string.lock_action1;
    public static int lockAction1Failure = R.string.lock_action1_failure;
    public static int lockAction1Success = R.string.lock_action1_success;
    public static int lockAction1Successful = R.string.lock_action1_successful;
    public static int lockAction2 = R.string.lock_action2;
    public static int lockAction3 = R.string.lock_action3;
    public static int lockAction3Failure = R.string.lock_action3_failure;
    public static int lockAction3Success = R.string.lock_action3_success;
    public static int lockAction3Successful = R.string.lock_action3_successful;
    public static int lockAction4 = R.string.lock_action4;
    public static int lockAction4Failure = R.string.lock_action4_failure;
    public static int lockAction4Success = R.string.lock_action4_success;
    public static int lockAction4Successful = R.string.lock_action4_successful;
    public static int lockAction5 = R.string.lock_action5;
    public static int lockAction5Failure = R.string.lock_action5_failure;
    public static int lockAction5Success = R.string.lock_action5_success;
    public static int lockAction5Successful = R.string.lock_action5_successful;
    public static int lockAndGoConfirmation = R.string.lock_and_go_confirmation;
    public static int lockDistanceTitle = R.string.lock_distance_title;
    public static int lockLabel = R.string.lock_label;
    public static int lockPathProgress = R.string.lock_path_progress;
    public static int lockStatusText = R.string.lock_status_text;
    public static int lockTitle = R.string.lock_title;
    public static int lockUserLimitReached = R.string.lock_user_limit_reached;
    public static int lock_authorization_actions_summary = R.string.lock_authorization_actions_summary;
    public static int lock_authorization_actions_title = R.string.lock_authorization_actions_title;
    /**
     * The logType fields keep their numbers (254, 2, 3, 4, 8) in both field and resource names,
     * with no underscore before the digits.
     */
    public static int logType254WithCode = R.string.log_type254_with_code;
    public static int logType2WithCode = R.string.log_type2_with_code;
    public static int logType3WithCode = R.string.log_type3_with_code;
    public static int logType4WithCode = R.string.log_type4_with_code;
    public static int logType8WithCode = R.string.log_type8_with_code;
    public static int lowestVoltageTitle = R.string.lowest_voltage_title;
    public static int mO = R.string.mO;
    public static int manage_subscriptions = R.string.manage_subscriptions;
    public static int markerSnippet = R.string.marker_snippet;
    public static int marketingEmailsConsent = R.string.marketing_emails_consent;
    public static int maxTurnCurrentTitle = R.string.max_turn_current_title;
    public static int measureDescription = R.string.measure_description;
    public static int measureTitle = R.string.measure_title;
    public static int menuAccentLabel = R.string.menu_accent_label;
    public static int menuAlternateIconLabel = R.string.menu_alternate_icon_label;
    public static int menuIconLabel = R.string.menu_icon_label;
    public static int menuTextLabel = R.string.menu_text_label;
    public static int menu_add_device = R.string.menu_add_device;
    public static int menu_app_settings = R.string.menu_app_settings;
    public static int menu_device_authorizations = R.string.menu_device_authorizations;
    public static int menu_feedback = R.string.menu_feedback;
    public static int menu_garmin_connect = R.string.menu_garmin_connect;
    public static int menu_group_development = R.string.menu_group_development;
    public static int menu_group_extra = R.string.menu_group_extra;
    public static int menu_group_general = R.string.menu_group_general;
    public static int menu_group_watches = R.string.menu_group_watches;
    public static int menu_harmony_wear = R.string.menu_harmony_wear;
    public static int menu_help = R.string.menu_help;
    public static int menu_privacy = R.string.menu_privacy;
    public static int menu_redeem_invitation = R.string.menu_redeem_invitation;
    public static int menu_runtime_config = R.string.menu_runtime_config;
    public static int menu_tizen = R.string.menu_tizen;
    public static int modeDefaultLabel = R.string.mode_default_label;
    public static int modeOneLabel = R.string.mode_one_label;
    public static int modeTwoLabel = R.string.mode_two_label;
    public static int mode_screen_title = R.string.mode_screen_title;
    public static int mountSmartLockText = R.string.mount_smart_lock_text;
    public static int mountSmartLockTitle = R.string.mount_smart_lock_title;
    /**
     * mqttRestoreFailed and mqtt_not_connected use different naming styles but are independent
     * resources.
     */
    public static int mqttRestoreFailed = R.string.mqtt_restore_failed;
    public static int mqtt_not_connected = R.string.mqtt_not_connected;
    public static int multi_invite_gdpr_html = R.string.multi_invite_gdpr_html;
    public static int multi_invite_terms_html = R.string.multi_invite_terms_html;
    public static int nO = R.string.nO;
    public static int nameRequired = R.string.name_required;
    public static int name_title = R.string.name_title;
    /**
     * nat64InfoSubtitle and nat64InfoTitle map to nat64_info_subtitle and nat64_info_title, with
     * the digits kept attached to the word.
     */
    public static int nat64InfoSubtitle = R.string.nat64_info_subtitle;
    public static int nat64InfoTitle = R.string.nat64_info_title;
    public static int needsAdjustmentLabel = R.string.needs_adjustment_label;
    /**
     * networkDetail1 and networkDetail2 are the only numbered network detail fields.
     */
    public static int networkDetail1 = R.string.network_detail1;
    public static int networkDetail2 = R.string.network_detail2;
    public static int networkHint = R.string.network_hint;
    public static int networkRestored = R.string.network_restored;
    public static int networkTitle = R.string.network_title;
    /**
     * next, nextButtonTag and nextLabel are three different resources.
     */
    public static int next = R.string.next;
    public static int nextButtonTag = R.string.next_button_tag;
    public static int nextLabel = R.string.next_label;
    /**
     * nfc and nfcLabel read different resources.
     */
    public static int nfc = R.string.nfc;
    public static int nfcLabel = R.string.nfc_label;
    public static int nightModeSpeedSaved = R.string.night_mode_speed_saved;
    public static int noAdjustmentRequiredText = R.string.no_adjustment_required_text;
    public static int noAdjustmentRequiredTitle = R.string.no_adjustment_required_title;
    public static int noDelay = R.string.no_delay;
    public static int noMatchingIntercomHelp = R.string.no_matching_intercom_help;
    public static int noUpdateMessage = R.string.no_update_message;
    public static int noUpdateTitle = R.string.no_update_title;
    public static int no_internet_message = R.string.no_internet_message;
    public static int no_internet_title = R.string.no_internet_title;
    public static int nonGsaMountingStepThree = R.string.non_gsa_mounting_step_three;
    public static int nonGsaMountingStepTwo = R.string.non_gsa_mounting_step_two;
    public static int nordicCylinder = R.string.nordic_cylinder;
    public static int nordicCylinderLabel = R.string.nordic_cylinder_label;
    public static int nordicsFeedbackHeader = R.string.nordics_feedback_header;
    public static int notCompatibleText = R.string.not_compatible_text;
    public static int notCompatibleTitle = R.string.not_compatible_title;
    public static int noteWithLockIcon = R.string.note_with_lock_icon;
    /**
     * These notification_ fields mix styles. The field keeps the camel-case middle
     * (deviceBatteryLow) while the resource is fully lower case with underscores
     * (device_battery_low). A search must use the resource form to find the string.
     */
    public static int notification_deviceBatteryLow_message = R.string.notification_device_battery_low_message;
    public static int notification_deviceBatteryLow_title = R.string.notification_device_battery_low_title;
    public static int notification_doorSensorBatteryLow_message = R.string.notification_door_sensor_battery_low_message;
    public static int notification_keypadBatteryLow_message = R.string.notification_keypad_battery_low_message;
    public static int notification_permission_denied = R.string.notification_permission_denied;
    public static int nuki_services_title = R.string.nuki_services_title;
    public static int o8 = R.string.o8;
    public static int oN = R.string.oN;
    public static int oO = R.string.oO;
    /**
     * ok, okButton and okLabel are separate from BUTTON_OK and text_ok.
     */
    public static int ok = R.string.ok;
    public static int okButton = R.string.ok_button;
    public static int okLabel = R.string.ok_label;
    public static int openDoorConfirmation = R.string.open_door_confirmation;
    public static int open_settings = R.string.open_settings;
    public static int openerConfigureButton = R.string.opener_configure_button;
    public static int openerDisconnectedTitle = R.string.opener_disconnected_title;
    public static int openerInitializeButton = R.string.opener_initialize_button;
    public static int openerMasterPinError = R.string.opener_master_pin_error;
    public static int openerNotConfiguredTitle = R.string.opener_not_configured_title;
    public static int openerNotInitializedTitle = R.string.opener_not_initialized_title;
    public static int openerNotSupported = R.string.opener_not_supported;
    public static int openerPinError = R.string.opener_pin_error;
    public static int openerResetButton = R.string.opener_reset_button;
    public static int openerResetTitle = R.string.opener_reset_title;
    public static int openerUserLimitReached = R.string.opener_user_limit_reached;
    public static int openerWarningButton = R.string.opener_warning_button;
    public static int openerWarningDialogMessage = R.string.opener_warning_dialog_message;
    public static int openerWarningTitle = R.string.opener_warning_title;
    public static int opener_sound_settings_description = R.string.opener_sound_settings_description;
    public static int opener_sound_settings_description_pin = R.string.opener_sound_settings_description_pin;
    public static int opener_sound_settings_title = R.string.opener_sound_settings_title;
    public static int optionListTitle = R.string.option_list_title;
    public static int osUpdateButton = R.string.os_update_button;
    public static int osUpdateText = R.string.os_update_text;
    public static int osUpdateTitle = R.string.os_update_title;
    public static int otherScrewText = R.string.other_screw_text;
    public static int outerExtensionLabel = R.string.outer_extension_label;
    public static int outerLengthHeader = R.string.outer_length_header;
    public static int outerLengthPickerTitle = R.string.outer_length_picker_title;
    public static int outerLengthTitle = R.string.outer_length_title;
    public static int outsideOverhangHeader = R.string.outside_overhang_header;
    public static int outsideOverhangTitle = R.string.outside_overhang_title;
    public static int overhangPickerHint = R.string.overhang_picker_hint;
    public static int overhangPickerTitle = R.string.overhang_picker_title;
    public static int pO = R.string.pO;
    /**
     * The pager fields come in header and text pairs for two pages. Each pair has its own
     * resources.
     */
    public static int pagerFirstHeader = R.string.pager_first_header;
    public static int pagerFirstText = R.string.pager_first_text;
    public static int pagerSecondHeader = R.string.pager_second_header;
    public static int pagerSecondText = R.string.pager_second_text;
    public static int pairedDevicesText = R.string.paired_devices_text;
    public static int pairedDevicesTitle = R.string.paired_devices_title;
    public static int pairing_send_instructions = R.string.pairing_send_instructions;
    public static int pairing_send_instructions_pin = R.string.pairing_send_instructions_pin;
    public static int partialSuccessButtonLabel = R.string.partial_success_button_label;
    public static int partialSuccessSecondaryLabel = R.string.partial_success_secondary_label;
    public static int partialSuccessTestTag = R.string.partial_success_test_tag;
    public static int pe = R.string.pe;
    public static int pending_options_summary = R.string.pending_options_summary;
    public static int permanentAccessDescription = R.string.permanent_access_description;
    public static int permanentAccessTitle = R.string.permanent_access_title;
    public static int pinChangeProgress = R.string.pin_change_progress;
    public static int pinChangeSuccess = R.string.pin_change_success;
    public static int pinErrorTitle = R.string.pin_error_title;
    public static int pinFieldTag = R.string.pin_field_tag;
    public static int pin_invalid = R.string.pin_invalid;
    public static int pin_valid = R.string.pin_valid;
    public static int placeAdapterText = R.string.place_adapter_text;
    public static int placeAdapterTitle = R.string.place_adapter_title;
    public static int please_activate_location = R.string.please_activate_location;
    public static int powerSavingModeInfo = R.string.power_saving_mode_info;
    public static int powerSavingModeTitle = R.string.power_saving_mode_title;
    /**
     * The power_mode fields pair a description with a title for each of automatic, compatibility
     * and custom. power_mode_header and power_mode_hint are separate.
     */
    public static int power_mode_automatic_description = R.string.power_mode_automatic_description;
    public static int power_mode_automatic_title = R.string.power_mode_automatic_title;
    public static int power_mode_compatibility_description = R.string.power_mode_compatibility_description;
    public static int power_mode_compatibility_title = R.string.power_mode_compatibility_title;
    public static int power_mode_custom_description = R.string.power_mode_custom_description;
    public static int power_mode_custom_title = R.string.power_mode_custom_title;
    public static int power_mode_header = R.string.power_mode_header;
    public static int power_mode_hint = R.string.power_mode_hint;
    public static int preselectedCylinderTitle = R.string.preselected_cylinder_title;
    public static int primaryButtonText = R.string.primary_button_text;
    /**
     * The productLabel fields mirror the deviceName suffixes above but point at product_label_
     * resources. Changing a device name string does not change its product label.
     */
    public static int productLabelConfigurable = R.string.product_label_configurable;
    public static int productLabelDoorSensor = R.string.product_label_door_sensor;
    public static int productLabelDoorSensorAlt = R.string.product_label_door_sensor_alt;
    public static int productLabelDoorSensorAltAmericas = R.string.product_label_door_sensor_alt_americas;
    public static int productLabelLock = R.string.product_label_lock;
    public static int productLabelModernHandleBase = R.string.product_label_modern_handle_base;
    public static int productLabelModernLock = R.string.product_label_modern_lock;
    public static int productLabelModernOpen = R.string.product_label_modern_open;
    public static int productLabelModernPaired = R.string.product_label_modern_paired;
    public static int productLabelModernTracked = R.string.product_label_modern_tracked;
    public static int productLabelRegionalEu = R.string.product_label_regional_eu;
    public static int productLabelTimedBase = R.string.product_label_timed_base;
    public static int progressDialogMessage = R.string.progress_dialog_message;
    public static int progressMessage = R.string.progress_message;
    public static int progress_title = R.string.progress_title;
    public static int push_settings_title = R.string.push_settings_title;
    public static int qO = R.string.qO;
    public static int rO = R.string.rO;
    public static int rc = R.string.rc;
    public static int readFailed = R.string.read_failed;
    public static int rebootErrorMessage = R.string.reboot_error_message;
    public static int rebootErrorTitle = R.string.reboot_error_title;
    public static int rebootProgress = R.string.reboot_progress;
    public static int reconnectButton = R.string.reconnect_button;
    public static int refreshDescription = R.string.refresh_description;
    public static int remindLater = R.string.remind_later;
    public static int remoteAccessButton = R.string.remote_access_button;
    public static int remoteAccessImageDescription = R.string.remote_access_image_description;
    public static int remoteAccessPromoButton = R.string.remote_access_promo_button;
    public static int remoteAccessPromoMessage = R.string.remote_access_promo_message;
    public static int remoteAccessPromoTitle = R.string.remote_access_promo_title;
    public static int remoteAccessTitle = R.string.remote_access_title;
    /**
     * removeCylinderStepOneText, StepTwoHint and StepTwoText spell step numbers as words, unlike
     * the numbered step item fields above.
     */
    public static int removeCylinderStepOneText = R.string.remove_cylinder_step_one_text;
    public static int removeCylinderStepTwoHint = R.string.remove_cylinder_step_two_hint;
    public static int removeCylinderStepTwoText = R.string.remove_cylinder_step_two_text;
    public static int removeCylinderTitle = R.string.remove_cylinder_title;
    public static int removeExtensionsText = R.string.remove_extensions_text;
    public static int removeRodText = R.string.remove_rod_text;
    public static int removeYellowScrewTitle = R.string.remove_yellow_screw_title;
    public static int remove_entry_confirm = R.string.remove_entry_confirm;
    public static int remove_entry_message = R.string.remove_entry_message;
    /**
     * remove_entry_type_three_confirm and _message spell the number as a word. They are separate
     * from remove_entry_confirm and remove_entry_message.
     */
    public static int remove_entry_type_three_confirm = R.string.remove_entry_type_three_confirm;
    public static int remove_entry_type_three_message = R.string.remove_entry_type_three_message;
    public static int remove_fob = R.string.remove_fob;
    public static int remove_keypad = R.string.remove_keypad;
    public static int remove_own_access_message = R.string.remove_own_access_message;
    public static int remove_own_access_title = R.string.remove_own_access_title;
    public static int removing_entry = R.string.removing_entry;
    public static int removing_fob = R.string.removing_fob;
    public static int repeatPinFieldTag = R.string.repeat_pin_field_tag;
    public static int replaceRodText = R.string.replace_rod_text;
    public static int reset_options_title = R.string.reset_options_title;
    public static int restoreHeader = R.string.restore_header;
    public static int restoreList = R.string.restore_list;
    public static int restore_config_bad_pin_message = R.string.restore_config_bad_pin_message;
    public static int restore_config_error_action = R.string.restore_config_error_action;
    public static int restore_config_error_cancel = R.string.restore_config_error_cancel;
    public static int restore_config_error_message = R.string.restore_config_error_message;
    public static int restore_config_error_title = R.string.restore_config_error_title;
    public static int restore_keypad_code_failed = R.string.restore_keypad_code_failed;
    public static int restore_time_control_entries_failed = R.string.restore_time_control_entries_failed;
    /**
     * retry, retryCheckLabel, retryDownloadLabel, retryLabel and retryMessage are five distinct
     * resources.
     */
    public static int retry = R.string.retry;
    public static int retryCheckLabel = R.string.retry_check_label;
    public static int retryDownloadLabel = R.string.retry_download_label;
    public static int retryLabel = R.string.retry_label;
    public static int retryMessage = R.string.retry_message;
    public static int ringToOpenCancelConfirm = R.string.ring_to_open_cancel_confirm;
    public static int ringToOpenCancelDismiss = R.string.ring_to_open_cancel_dismiss;
    public static int ringToOpenCancelMessage = R.string.ring_to_open_cancel_message;
    public static int ringToOpenCancelNeutral = R.string.ring_to_open_cancel_neutral;
    public static int ringToOpenCancelTitle = R.string.ring_to_open_cancel_title;
    public static int ringToOpenConfirmation = R.string.ring_to_open_confirmation;
    public static int saveFailed = R.string.save_failed;
    public static int saving = R.string.saving;
    public static int savingProgress = R.string.saving_progress;
    public static int saving_entry = R.string.saving_entry;
    public static int saving_fob = R.string.saving_fob;
    public static int sc = R.string.sc;
    public static int screenTitle = R.string.screen_title;
    public static int searchCancel = R.string.search_cancel;
    public static int searchHint = R.string.search_hint;
    public static int searchingMessage = R.string.searching_message;
    public static int secondButtonLabel = R.string.second_button_label;
    public static int secondOptionItemLabel = R.string.second_option_item_label;
    public static int secondOptionLabel = R.string.second_option_label;
    /**
     * secondStepItem1 to secondStepItem8 are the longest numbered item run in this block.
     */
    public static int secondStepItem1 = R.string.second_step_item1;
    public static int secondStepItem2 = R.string.second_step_item2;
    public static int secondStepItem3 = R.string.second_step_item3;
    public static int secondStepItem4 = R.string.second_step_item4;
    public static int secondStepItem5 = R.string.second_step_item5;
    public static int secondStepItem6 = R.string.second_step_item6;
    public static int secondStepItem7 = R.string.second_step_item7;
    public static int secondStepItem8 = R.string.second_step_item8;
    public static int secondStepMessage = R.string.second_step_message;
    public static int secondStepTitle = R.string.second_step_title;
    public static int secondaryButtonText = R.string.secondary_button_text;
    /**
     * The secondary_status fields are named negative, other, three and two. A caller choosing by
     * number must send one, four and higher to the right field itself, since only two and three
     * have their own.
     */
    public static int secondary_status_negative = R.string.secondary_status_negative;
    public static int secondary_status_other = R.string.secondary_status_other;
    public static int secondary_status_three = R.string.secondary_status_three;
    public static int secondary_status_two = R.string.secondary_status_two;
    /**
     * seconds_format reads one resource. Any value it shows is supplied when the caller resolves
     * the text.
     */
    public static int seconds_format = R.string.seconds_format;
    public static int sectionHeaderFirst = R.string.section_header_first;
    public static int sectionHeaderLabel = R.string.section_header_label;
    public static int sectionHeaderSecond = R.string.section_header_second;
    public static int sectionsButtonLabel = R.string.sections_button_label;
    public static int secureCodeTitle = R.string.secure_code_title;
    public static int securityPrivacyConsentDescription = R.string.security_privacy_consent_description;
    public static int securityPrivacyConsentTitle = R.string.security_privacy_consent_title;
    public static int security_pin = R.string.security_pin;
    public static int security_pin_title = R.string.security_pin_title;
    public static int selectDeviceTitle = R.string.select_device_title;
    public static int selectPairingDevice = R.string.select_pairing_device;
    public static int select_wifi_title = R.string.select_wifi_title;
    public static int sendErrorMessage = R.string.send_error_message;
    public static int sendErrorTitle = R.string.send_error_title;
    public static int sendLabel = R.string.send_label;
    public static int sendingLabel = R.string.sending_label;
    public static int settings_change_success = R.string.settings_change_success;
    public static int settings_title = R.string.settings_title;
    public static int settings_update_failed = R.string.settings_update_failed;
    public static int setupDescription = R.string.setup_description;
    public static int setupTitle = R.string.setup_title;
    public static int sharedDescriptorLabel = R.string.shared_descriptor_label;
    public static int sharedItemLabel = R.string.shared_item_label;
    public static int shopUrlParameter = R.string.shop_url_parameter;
    public static int singlePressIntelligent = R.string.single_press_intelligent;
    public static int singlePressLockAndGo = R.string.single_press_lock_and_go;
    public static int single_mode_warning_message = R.string.single_mode_warning_message;
    public static int single_mode_warning_title = R.string.single_mode_warning_title;
    public static int skipLabel = R.string.skip_label;
    public static int slightDelay = R.string.slight_delay;
    public static int smartDoorActivateButton = R.string.smart_door_activate_button;
    public static int smartDoorDisconnectedTitle = R.string.smart_door_disconnected_title;
    public static int smartDoorInactiveTitle = R.string.smart_door_inactive_title;
    public static int smartDoorInfoTitle = R.string.smart_door_info_title;
    public static int smartDoorInitializeButton = R.string.smart_door_initialize_button;
    public static int smartDoorNotInitializedTitle = R.string.smart_door_not_initialized_title;
    public static int smartDoorResetButton = R.string.smart_door_reset_button;
    public static int smartDoorResetTitle = R.string.smart_door_reset_title;
    public static int smartDoorWarningButton = R.string.smart_door_warning_button;
    public static int smartDoorWarningDialogMessage = R.string.smart_door_warning_dialog_message;
    public static int smartDoorWarningTitle = R.string.smart_door_warning_title;
    public static int smartLockCalibrateButton = R.string.smart_lock_calibrate_button;
    public static int smartLockDisconnectedTitle = R.string.smart_lock_disconnected_title;
    public static int smartLockGo = R.string.smart_lock_go;
    public static int smartLockHintTitle = R.string.smart_lock_hint_title;
    public static int smartLockInitializeButton = R.string.smart_lock_initialize_button;
    public static int smartLockName = R.string.smart_lock_name;
    public static int smartLockNotCalibratedTitle = R.string.smart_lock_not_calibrated_title;
    public static int smartLockNotInitializedTitle = R.string.smart_lock_not_initialized_title;
    public static int smartLockPro = R.string.smart_lock_pro;
    public static int smartLockResetButton = R.string.smart_lock_reset_button;
    public static int smartLockResetTitle = R.string.smart_lock_reset_title;
    public static int smartLockUltra = R.string.smart_lock_ultra;
    public static int startTemperatureTitle = R.string.start_temperature_title;
    public static int startVoltageTitle = R.string.start_voltage_title;
    public static int stateDisabled = R.string.state_disabled;
    public static int stateEnabled = R.string.state_enabled;
    public static int stateUnavailable = R.string.state_unavailable;
    public static int status_with_suffix = R.string.status_with_suffix;
    public static int strongDelay = R.string.strong_delay;
    public static int successButtonLabel = R.string.success_button_label;
    public static int successIconDescription = R.string.success_icon_description;
    public static int successMessage = R.string.success_message;
    public static int successSecondaryLabel = R.string.success_secondary_label;
    public static int summaryScreenTitle = R.string.summary_screen_title;
    public static int supportCategory = R.string.support_category;
    public static int supportSubcategory = R.string.support_subcategory;
    public static int swissCylinder = R.string.swiss_cylinder;
    public static int switchTag = R.string.switch_tag;
    public static int switchTitle = R.string.switch_title;
    public static int tc = R.string.tc;
    public static int testCylinderCaption = R.string.test_cylinder_caption;
    public static int testCylinderText = R.string.test_cylinder_text;
    public static int testCylinderTitle = R.string.test_cylinder_title;
    public static int text_cancel = R.string.text_cancel;
    public static int text_finish = R.string.text_finish;
    public static int text_firmware_installed = R.string.text_firmware_installed;
    /**
     * text_installing_message_1 to text_installing_message_4 are separate fields. A caller
     * stepping through them must stop at 4.
     */
    public static int text_installing_message_1 = R.string.text_installing_message_1;
    public static int text_installing_message_2 = R.string.text_installing_message_2;
    public static int text_installing_message_3 = R.string.text_installing_message_3;
    public static int text_installing_message_4 = R.string.text_installing_message_4;
    public static int text_ok = R.string.text_ok;
    public static int text_please_wait = R.string.text_please_wait;
    public static int text_try_again = R.string.text_try_again;
    /**
     * thirdStepItem1 to thirdStepItem3 are the only item fields of the third step.
     */
    public static int thirdStepItem1 = R.string.third_step_item1;
    public static int thirdStepItem2 = R.string.third_step_item2;
    public static int thirdStepItem3 = R.string.third_step_item3;
    public static int thirdStepMessage = R.string.third_step_message;
    public static int thirdStepTitle = R.string.third_step_title;
    public static int ticketSentMessage = R.string.ticket_sent_message;
    public static int ticketSubjectPrefix = R.string.ticket_subject_prefix;
    public static int timeLimitedAccessTitle = R.string.time_limited_access_title;
    public static int timeLimitedDescription = R.string.time_limited_description;
    public static int timeLimitedTitle = R.string.time_limited_title;
    /**
     * time_control_mode_1 to time_control_mode_4 plus time_control_mode_default give five fields.
     * A caller mapping a mode number should fall back to the default field for values outside 1 to
     * 4.
     */
    public static int time_control_mode_1 = R.string.time_control_mode_1;
    public static int time_control_mode_2 = R.string.time_control_mode_2;
    public static int time_control_mode_3 = R.string.time_control_mode_3;
    public static int time_control_mode_4 = R.string.time_control_mode_4;
    public static int time_control_mode_default = R.string.time_control_mode_default;
    public static int time_control_title = R.string.time_control_title;
    public static int time_control_too_many_entries = R.string.time_control_too_many_entries;
    public static int timedStatusText = R.string.timed_status_text;
    public static int timed_authorization_actions_summary = R.string.timed_authorization_actions_summary;
    public static int timed_authorization_actions_title = R.string.timed_authorization_actions_title;
    public static int title = R.string.title;
    public static int title_bluetooth_connect_information = R.string.title_bluetooth_connect_information;
    public static int title_bluetooth_connect_nuki_sensor = R.string.title_bluetooth_connect_nuki_sensor;
    public static int title_error_while_installing_firmware = R.string.title_error_while_installing_firmware;
    public static int title_error_while_verifying_firmware = R.string.title_error_while_verifying_firmware;
    public static int title_install_firmware = R.string.title_install_firmware;
    public static int today = R.string.today;
    public static int tooManyCodes = R.string.too_many_codes;
    public static int tooManyPinAttempts = R.string.too_many_pin_attempts;
    public static int topIconDescription = R.string.top_icon_description;
    /**
     * triggerSource1, 2, 3, 6, 7, 125 and 127 keep their numbers in the resource names. The 126
     * variant is triggerSource126Error, so a lookup built from the number alone would not find it.
     */
    public static int triggerSource1 = R.string.trigger_source1;
    public static int triggerSource125 = R.string.trigger_source125;
    public static int triggerSource126Error = R.string.trigger_source126_error;
    public static int triggerSource127 = R.string.trigger_source127;
    public static int triggerSource2 = R.string.trigger_source2;
    public static int triggerSource3 = R.string.trigger_source3;
    public static int triggerSource6 = R.string.trigger_source6;
    public static int triggerSource7 = R.string.trigger_source7;
    /**
     * triggerSourceFirmwareUpdate is named by its meaning rather than a number. It must be chosen
     * explicitly.
     */
    public static int triggerSourceFirmwareUpdate = R.string.trigger_source_firmware_update;
    public static int twoButtonsTitle = R.string.two_buttons_title;
    public static int uc = R.string.uc;
    public static int unlockLabel = R.string.unlock_label;
    public static int unpairDialogTitle = R.string.unpair_dialog_title;
    public static int untilNextDay = R.string.until_next_day;
    public static int upToDateTitle = R.string.up_to_date_title;
    public static int updateAvailableTitle = R.string.update_available_title;
    public static int updateFirmware = R.string.update_firmware;
    public static int updateTimeTitle = R.string.update_time_title;
    public static int updating_settings = R.string.updating_settings;
    public static int uploadingMessage = R.string.uploading_message;
    public static int upsellingDescription = R.string.upselling_description;
    public static int upsellingSecondaryAction = R.string.upselling_secondary_action;
    public static int upsellingSubtitle = R.string.upselling_subtitle;
    public static int upsellingTitle = R.string.upselling_title;
    public static int usCylinder = R.string.us_cylinder;
    public static int usCylinderLabel = R.string.us_cylinder_label;
    public static int usFeedbackHeader = R.string.us_feedback_header;
    /**
     * valueNo and valueYes are separate resources. A boolean must be mapped to one of them by the
     * caller.
     */
    public static int valueNo = R.string.value_no;
    public static int valueYes = R.string.value_yes;
    public static int vc = R.string.vc;
    public static int verifying_accounts = R.string.verifying_accounts;
    public static int videoButtonLabel = R.string.video_button_label;
    public static int videoContentDescription = R.string.video_content_description;
    public static int videoDescription = R.string.video_description;
    public static int videoTitle = R.string.video_title;
    public static int wO = R.string.wO;
    public static int wQ = R.string.wQ;
    /**
     * warningDialogMessage, warningNoticeButton, warningNoticeTitle and warningTitle are four
     * resources, distinct from the openerWarning and smartDoorWarning fields above.
     */
    public static int warningDialogMessage = R.string.warning_dialog_message;
    public static int warningNoticeButton = R.string.warning_notice_button;
    public static int warningNoticeTitle = R.string.warning_notice_title;
    public static int warningTitle = R.string.warning_title;
    public static int wc = R.string.wc;
    public static int wearLogMessage = R.string.wear_log_message;
    public static int wearLogTitle = R.string.wear_log_title;
    public static int whatsNewDeviceSelectionTitle = R.string.whats_new_device_selection_title;
    public static int wifiRestoreFailed = R.string.wifi_restore_failed;
    /**
     * The wifi_connect_error fields give message, negative, positive and title as separate
     * resources. They are distinct from wifi_error_button and wifi_error_message below.
     */
    public static int wifi_connect_error_message = R.string.wifi_connect_error_message;
    public static int wifi_connect_error_negative = R.string.wifi_connect_error_negative;
    public static int wifi_connect_error_positive = R.string.wifi_connect_error_positive;
    public static int wifi_connect_error_title = R.string.wifi_connect_error_title;
    public static int wifi_connecting = R.string.wifi_connecting;
    public static int wifi_error_button = R.string.wifi_error_button;
    public static int wifi_error_message = R.string.wifi_error_message;
    public static int worksLabel = R.string.works_label;
    public static int xO = R.string.xO;
    public static int xc = R.string.xc;
    public static int yO = R.string.yO;
    public static int zO = R.string.zO;
    /**
     * zf, the last field, like the other short fields reads the resource of the same name. The
     * class ends with no methods, so any mapping from these identifiers to behaviour lives in the
     * callers.
     */
    public static int zf = R.string.zf;
}
