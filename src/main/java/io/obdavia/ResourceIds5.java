/*
 * Holds a class made only of static data: a long run of int fields, each a position, followed by
 * int[] fields, each a strictly ascending list of ids with no repeats. The class has no methods,
 * so code elsewhere reads these fields directly, and nothing here ties a given index field to a
 * given array. All values are assigned once by the class initializer when the class first loads.
 * No field is final or private, so any code can reassign an index, swap in a new array or
 * overwrite an array element, and every reader afterwards sees the change.
 */
package io.obdavia;

// Styleable attribute indexes (int fields) and attribute id sets (int[] fields).
public final class ResourceIds5 {

    /**
     * An index is usable only with an array longer than its value, because Java throws
     * ArrayIndexOutOfBoundsException for any slot at or beyond the length. The index values in
     * this class run from 0 to 108, and most arrays below are far shorter than that, so pairing a
     * large index with a short array fails at access time rather than here.
     */
    public static int CONST_1 = 8;
    /**
     * Field order says nothing about value. Values climb in interleaved runs spread across the
     * fields: 82 here, 83 at CONST_9, 84 at CONST_17, 85 at CONST_25, and so on up to 89 at
     * CONST_57. Sorting, inserting or renumbering fields by their place in this list would
     * therefore change values that no neighbouring field hints at.
     */
    public static int CONST_2 = 82;
    public static int CONST_3 = 26;
    public static int CONST_4 = 78;
    public static int CONST_5 = 11;
    public static int CONST_6 = 21;
    public static int CONST_7 = 2;
    public static int CONST_8 = 13;
    public static int CONST_9 = 83;
    public static int CONST_10 = 27;
    public static int CONST_11 = 79;
    /**
     * With no initializer, Java gives this field the default 0, which is the first slot of
     * whichever array it is used with. The same holds for every other field here declared without
     * a value, such as CONST_15 and CONST_21.
     */
    public static int CONST_12;
    public static int CONST_13 = 22;
    public static int CONST_14 = 3;
    public static int CONST_15;
    public static int CONST_16 = 14;
    public static int CONST_17 = 84;
    public static int CONST_18 = 28;
    public static int CONST_19 = 80;
    /**
     * Many fields share a value: CONST_20, CONST_29, CONST_54 and CONST_63 all hold 1. Each is
     * still a separate static field, so reassigning one leaves the others at 1. Used with
     * different arrays, the same value picks different ids: slot 1 is 2130968656 in STYLEABLE_1
     * but 16842926 in STYLEABLE_14.
     */
    public static int CONST_20 = 1;
    public static int CONST_21;
    public static int CONST_22 = 23;
    public static int CONST_23 = 4;
    public static int CONST_24 = 15;
    public static int CONST_25 = 85;
    public static int CONST_26 = 29;
    public static int CONST_27 = 81;
    public static int CONST_28 = 2;
    public static int CONST_29 = 1;
    public static int CONST_30 = 24;
    public static int CONST_31 = 5;
    public static int CONST_32 = 16;
    public static int CONST_33 = 86;
    public static int CONST_34 = 30;
    /**
     * CONST_35 holds 82, the same value as CONST_2. Two equal indexes are interchangeable only
     * when both are used with the same array.
     */
    public static int CONST_35 = 82;
    public static int CONST_36 = 3;
    public static int CONST_37 = 2;
    public static int CONST_38 = 25;
    public static int CONST_39 = 17;
    public static int CONST_40 = 87;
    public static int CONST_41 = 31;
    public static int CONST_42 = 83;
    public static int CONST_43 = 4;
    public static int CONST_44 = 3;
    public static int CONST_45 = 26;
    public static int CONST_46;
    public static int CONST_47 = 18;
    public static int CONST_48 = 88;
    public static int CONST_49 = 32;
    public static int CONST_50 = 84;
    public static int CONST_51 = 5;
    public static int CONST_52 = 4;
    public static int CONST_53 = 27;
    public static int CONST_54 = 1;
    public static int CONST_55;
    public static int CONST_56 = 19;
    public static int CONST_57 = 89;
    public static int CONST_58 = 33;
    public static int CONST_59 = 85;
    public static int CONST_60 = 6;
    public static int CONST_61 = 5;
    public static int CONST_62 = 28;
    public static int CONST_63 = 1;
    public static int CONST_64 = 20;
    public static int CONST_65 = 90;
    public static int CONST_66 = 34;
    public static int CONST_67 = 86;
    public static int CONST_68 = 7;
    public static int CONST_69 = 6;
    public static int CONST_70 = 29;
    /**
     * Unset, so it reads as 0 like CONST_12. An index of 0 is in range for every array in this
     * class, since even the one-element arrays have a slot 0.
     */
    public static int CONST_71;
    public static int CONST_72 = 2;
    public static int CONST_73 = 21;
    public static int CONST_74 = 91;
    public static int CONST_75 = 35;
    public static int CONST_76 = 87;
    public static int CONST_77 = 8;
    public static int CONST_78 = 7;
    public static int CONST_79 = 33;
    public static int CONST_80 = 1;
    public static int CONST_81 = 3;
    public static int CONST_82 = 22;
    public static int CONST_83 = 92;
    public static int CONST_84 = 36;
    public static int CONST_85 = 88;
    public static int CONST_86 = 9;
    public static int CONST_87 = 8;
    public static int CONST_88 = 34;
    public static int CONST_89 = 2;
    public static int CONST_90 = 4;
    public static int CONST_91 = 23;
    public static int CONST_92 = 93;
    public static int CONST_93 = 37;
    public static int CONST_94 = 89;
    public static int CONST_95 = 10;
    public static int CONST_96 = 9;
    public static int CONST_97 = 35;
    public static int CONST_98 = 3;
    public static int CONST_99 = 5;
    public static int CONST_100 = 24;
    public static int CONST_101 = 94;
    public static int CONST_102 = 38;
    public static int CONST_103 = 11;
    public static int CONST_104 = 10;
    public static int CONST_105 = 36;
    public static int CONST_106 = 4;
    public static int CONST_107 = 6;
    public static int CONST_108 = 25;
    public static int CONST_109 = 95;
    public static int CONST_110 = 39;
    /**
     * Also left at the default 0. A value of 0 does not mark the field as unused; it is slot 0 of
     * whatever array it is paired with.
     */
    public static int CONST_111;
    public static int CONST_112 = 12;
    public static int CONST_113 = 11;
    public static int CONST_114 = 37;
    public static int CONST_115 = 5;
    public static int CONST_116 = 7;
    public static int CONST_117 = 26;
    public static int CONST_118 = 96;
    public static int CONST_119 = 40;
    public static int CONST_120 = 1;
    public static int CONST_121 = 13;
    public static int CONST_122 = 12;
    public static int CONST_123 = 38;
    public static int CONST_124 = 8;
    public static int CONST_125 = 27;
    public static int CONST_126 = 97;
    public static int CONST_127 = 41;
    public static int CONST_128 = 14;
    public static int CONST_129 = 13;
    public static int CONST_130 = 39;
    public static int CONST_131;
    public static int CONST_132 = 9;
    public static int CONST_133 = 28;
    public static int CONST_134 = 98;
    public static int CONST_135 = 42;
    public static int CONST_136 = 15;
    public static int CONST_137 = 15;
    public static int CONST_138 = 14;
    public static int CONST_139 = 40;
    public static int CONST_140 = 1;
    public static int CONST_141 = 10;
    public static int CONST_142 = 29;
    public static int CONST_143 = 99;
    public static int CONST_144 = 43;
    public static int CONST_145 = 16;
    public static int CONST_146 = 16;
    public static int CONST_147 = 15;
    public static int CONST_148 = 41;
    public static int CONST_149 = 30;
    public static int CONST_150 = 100;
    public static int CONST_151 = 44;
    public static int CONST_152 = 17;
    public static int CONST_153 = 17;
    public static int CONST_154 = 17;
    public static int CONST_155 = 42;
    /**
     * This field and CONST_157 are both declared without a value, so both read 0 once the class
     * loads, even though they sit between fields holding 42 and 31.
     */
    public static int CONST_156;
    public static int CONST_157;
    public static int CONST_158 = 31;
    public static int CONST_159 = 101;
    public static int CONST_160 = 45;
    public static int CONST_161 = 18;
    public static int CONST_162 = 18;
    public static int CONST_163 = 43;
    public static int CONST_164 = 1;
    public static int CONST_165 = 1;
    public static int CONST_166 = 32;
    public static int CONST_167 = 102;
    public static int CONST_168 = 46;
    public static int CONST_169 = 19;
    public static int CONST_170;
    public static int CONST_171 = 19;
    public static int CONST_172 = 44;
    public static int CONST_173 = 2;
    public static int CONST_174 = 2;
    public static int CONST_175 = 33;
    public static int CONST_176 = 103;
    public static int CONST_177 = 47;
    public static int CONST_178 = 20;
    public static int CONST_179 = 1;
    public static int CONST_180 = 45;
    public static int CONST_181 = 3;
    /**
     * A separate run begins here: 52, then 53 at CONST_191, 54 at CONST_200, 55 at CONST_208, 56
     * at CONST_217. It is interleaved with small runs such as 3, 4, 5 at CONST_181, CONST_190,
     * CONST_199.
     */
    public static int CONST_182 = 52;
    public static int CONST_183 = 104;
    public static int CONST_184 = 48;
    public static int CONST_185 = 21;
    public static int CONST_186 = 2;
    public static int CONST_187;
    public static int CONST_188 = 46;
    public static int CONST_189;
    public static int CONST_190 = 4;
    public static int CONST_191 = 53;
    public static int CONST_192 = 106;
    public static int CONST_193 = 49;
    public static int CONST_194 = 22;
    public static int CONST_195 = 3;
    public static int CONST_196 = 1;
    public static int CONST_197 = 47;
    public static int CONST_198 = 1;
    public static int CONST_199 = 5;
    public static int CONST_200 = 54;
    public static int CONST_201 = 107;
    public static int CONST_202 = 50;
    public static int CONST_203 = 23;
    public static int CONST_204 = 4;
    public static int CONST_205 = 2;
    public static int CONST_206 = 48;
    public static int CONST_207 = 6;
    public static int CONST_208 = 55;
    /**
     * At 108, this is the largest index in the class. Only STYLEABLE_14 (127 elements),
     * STYLEABLE_18 (109) and STYLEABLE_21 (111) have a slot 108, and in STYLEABLE_18 it is the
     * last slot. Paired with any other array here, this value throws on access.
     */
    public static int CONST_209 = 108;
    public static int CONST_210 = 51;
    public static int CONST_211 = 24;
    public static int CONST_212 = 5;
    public static int CONST_213 = 3;
    public static int CONST_214 = 49;
    public static int CONST_215;
    public static int CONST_216 = 7;
    public static int CONST_217 = 56;
    public static int CONST_218 = 52;
    public static int CONST_219 = 27;
    public static int CONST_220 = 6;
    public static int CONST_221 = 4;
    public static int CONST_222 = 50;
    public static int CONST_223 = 1;
    public static int CONST_224 = 8;
    public static int CONST_225 = 57;
    public static int CONST_226;
    public static int CONST_227 = 53;
    public static int CONST_228 = 28;
    public static int CONST_229 = 7;
    /**
     * CONST_236 holds 54, equal to CONST_200 and CONST_231. The other runs continue to interleave
     * around it.
     */
    public static int CONST_230 = 5;
    public static int CONST_231 = 54;
    public static int CONST_232 = 2;
    public static int CONST_233 = 9;
    public static int CONST_234 = 58;
    public static int CONST_235 = 1;
    public static int CONST_236 = 54;
    public static int CONST_237 = 8;
    public static int CONST_238 = 6;
    public static int CONST_239 = 55;
    public static int CONST_240 = 3;
    public static int CONST_241 = 10;
    public static int CONST_242 = 59;
    public static int CONST_243 = 2;
    public static int CONST_244 = 55;
    public static int CONST_245;
    public static int CONST_246 = 9;
    public static int CONST_247 = 7;
    public static int CONST_248 = 56;
    public static int CONST_249 = 4;
    public static int CONST_250 = 60;
    public static int CONST_251 = 3;
    public static int CONST_252 = 56;
    public static int CONST_253 = 1;
    public static int CONST_254 = 10;
    public static int CONST_255 = 8;
    public static int CONST_256 = 57;
    public static int CONST_257 = 5;
    public static int CONST_258;
    public static int CONST_259 = 61;
    public static int CONST_260 = 4;
    public static int CONST_261 = 57;
    public static int CONST_262 = 2;
    public static int CONST_263 = 11;
    public static int CONST_264 = 9;
    public static int CONST_265 = 58;
    public static int CONST_266 = 6;
    public static int CONST_267 = 1;
    public static int CONST_268 = 62;
    public static int CONST_269 = 5;
    public static int CONST_270 = 58;
    public static int CONST_271 = 3;
    public static int CONST_272 = 12;
    public static int CONST_273 = 59;
    public static int CONST_274 = 7;
    public static int CONST_275 = 2;
    public static int CONST_276 = 63;
    public static int CONST_277 = 6;
    public static int CONST_278 = 59;
    public static int CONST_279 = 4;
    public static int CONST_280 = 13;
    /**
     * Declared without a value, so it reads 0. Like every field here it can be reassigned at run
     * time, because it is not final.
     */
    public static int CONST_281;
    public static int CONST_282 = 60;
    public static int CONST_283 = 8;
    public static int CONST_284 = 3;
    public static int CONST_285 = 64;
    public static int CONST_286 = 7;
    public static int CONST_287 = 60;
    public static int CONST_288 = 5;
    public static int CONST_289 = 14;
    public static int CONST_290 = 1;
    public static int CONST_291 = 61;
    public static int CONST_292 = 9;
    public static int CONST_293 = 4;
    public static int CONST_294 = 65;
    public static int CONST_295 = 8;
    public static int CONST_296 = 61;
    public static int CONST_297 = 6;
    public static int CONST_298 = 15;
    public static int CONST_299 = 2;
    public static int CONST_300 = 62;
    public static int CONST_301 = 10;
    public static int CONST_302 = 66;
    public static int CONST_303 = 9;
    public static int CONST_304 = 62;
    public static int CONST_305 = 7;
    public static int CONST_306 = 16;
    public static int CONST_307 = 3;
    public static int CONST_308 = 11;
    public static int CONST_309 = 67;
    public static int CONST_310 = 10;
    public static int CONST_311 = 63;
    public static int CONST_312 = 8;
    public static int CONST_313 = 17;
    public static int CONST_314 = 4;
    public static int CONST_315 = 68;
    public static int CONST_316 = 11;
    public static int CONST_317 = 64;
    public static int CONST_318 = 18;
    public static int CONST_319 = 5;
    public static int CONST_320 = 69;
    public static int CONST_321 = 12;
    public static int CONST_322 = 65;
    public static int CONST_323 = 19;
    public static int CONST_324 = 6;
    public static int CONST_325 = 70;
    public static int CONST_326 = 13;
    public static int CONST_327 = 66;
    public static int CONST_328 = 7;
    public static int CONST_329;
    public static int CONST_330 = 71;
    public static int CONST_331 = 14;
    public static int CONST_332 = 67;
    /**
     * Unset like CONST_329, so both read 0. Nearby CONST_335 and CONST_339's neighbours hold 1, so
     * adjacent fields can point at neighbouring slots.
     */
    public static int CONST_333;
    public static int CONST_334 = 8;
    public static int CONST_335 = 1;
    public static int CONST_336 = 72;
    public static int CONST_337 = 15;
    public static int CONST_338 = 68;
    public static int CONST_339 = 1;
    public static int CONST_340 = 9;
    public static int CONST_341 = 3;
    public static int CONST_342 = 73;
    public static int CONST_343 = 16;
    public static int CONST_344 = 69;
    public static int CONST_345 = 2;
    public static int CONST_346 = 10;
    /**
     * Like CONST_347 and CONST_349 just above, this field has no initializer and reads 0.
     */
    public static int CONST_347;
    public static int CONST_348 = 4;
    public static int CONST_349;
    public static int CONST_350 = 74;
    public static int CONST_351 = 18;
    public static int CONST_352 = 70;
    public static int CONST_353;
    public static int CONST_354 = 3;
    public static int CONST_355 = 11;
    public static int CONST_356 = 1;
    public static int CONST_357 = 1;
    public static int CONST_358 = 75;
    public static int CONST_359 = 19;
    public static int CONST_360 = 71;
    public static int CONST_361 = 2;
    public static int CONST_362 = 4;
    public static int CONST_363 = 12;
    public static int CONST_364 = 2;
    public static int CONST_365 = 2;
    public static int CONST_366 = 76;
    public static int CONST_367 = 20;
    public static int CONST_368 = 72;
    public static int CONST_369 = 3;
    public static int CONST_370 = 5;
    public static int CONST_371 = 13;
    public static int CONST_372 = 3;
    public static int CONST_373 = 3;
    public static int CONST_374 = 77;
    public static int CONST_375 = 21;
    public static int CONST_376 = 73;
    public static int CONST_377 = 4;
    public static int CONST_378 = 6;
    public static int CONST_379 = 16;
    public static int CONST_380 = 4;
    public static int CONST_381 = 4;
    public static int CONST_382 = 78;
    public static int CONST_383 = 22;
    public static int CONST_384 = 74;
    public static int CONST_385 = 5;
    public static int CONST_386 = 7;
    public static int CONST_387 = 17;
    public static int CONST_388 = 5;
    public static int CONST_389;
    public static int CONST_390 = 5;
    public static int CONST_391 = 79;
    public static int CONST_392 = 23;
    public static int CONST_393 = 75;
    public static int CONST_394 = 6;
    public static int CONST_395 = 8;
    public static int CONST_396 = 18;
    public static int CONST_397 = 1;
    public static int CONST_398 = 6;
    public static int CONST_399 = 80;
    public static int CONST_400 = 24;
    public static int CONST_401 = 76;
    public static int CONST_402 = 7;
    public static int CONST_403 = 9;
    public static int CONST_404 = 19;
    /**
     * Left at 0 by default. Past here the int fields end with CONST_413 = 1, and the array fields
     * begin.
     */
    public static int CONST_405;
    public static int CONST_406 = 7;
    public static int CONST_407 = 81;
    public static int CONST_408 = 25;
    public static int CONST_409 = 77;
    public static int CONST_410 = 8;
    public static int CONST_411 = 10;
    public static int CONST_412 = 20;
    public static int CONST_413 = 1;
    /**
     * The int[] fields list their ids in strictly ascending order with no duplicates, and the
     * smaller values near 16.8 million always come before the larger ones near 2.13 billion. This
     * array has 29 elements, slots 0 to 28. Its slots 0 and 1 hold the same ids as slots 0 and 1
     * of STYLEABLE_4, but slot 2 differs (2130968657 here, 2130968799 there). A slot number
     * therefore cannot be carried from one array to another.
     */
    public static int[] STYLEABLE_1 = {2130968649, 2130968656, 2130968657, 2130968886, 2130968887, 2130968888, 2130968889,
            2130968890, 2130968891, 2130968932, 2130968956, 2130968957, 2130968989, 2130969112, 2130969120, 2130969127,
            2130969128, 2130969132, 2130969150, 2130969179, 2130969305, 2130969454, 2130969509, 2130969518, 2130969519,
            2130969640, 2130969644, 2130969770, 2130969786};
    /**
     * With a single element, only index 0 is valid here, and any index of 1 or more throws. Its
     * one id is also slot 0 of STYLEABLE_36.
     */
    public static int[] STYLEABLE_2 = {16842931};
    public static int[] STYLEABLE_3 = {16843071};
    public static int[] STYLEABLE_4 = {2130968649, 2130968656, 2130968799, 2130969112, 2130969644, 2130969786};
    public static int[] STYLEABLE_5 = {2130969018, 2130969157};
    /**
     * The one small-band id sorts first, followed by seven large-band ids. That gives 8 elements,
     * slots 0 to 7.
     */
    public static int[] STYLEABLE_6 = {16842994, 2130968721, 2130968724, 2130969293, 2130969294, 2130969449, 2130969583,
            2130969591};
    /**
     * Holds the same six ids in the same order as STYLEABLE_56, but the two are separate array
     * objects. Writing an element of one leaves the other unchanged, == between them is false, and
     * java.util.Arrays.equals reports them equal while neither is modified.
     */
    public static int[] STYLEABLE_7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] STYLEABLE_8 = {16842960, 16843161};
    public static int[] STYLEABLE_9 = {16843161, 16843849, 16843850, 16843851};
    public static int[] STYLEABLE_10 = {16843033, 2130969608, 2130969767, 2130969768};
    public static int[] STYLEABLE_11 = {16843074, 2130969761, 2130969762, 2130969763};
    public static int[] STYLEABLE_12 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] STYLEABLE_13 = {16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968969,
            2130968970, 2130968971, 2130968972, 2130968974, 2130968975, 2130968976, 2130968977, 2130968993, 2130969053,
            2130969089, 2130969098, 2130969209, 2130969286, 2130969689, 2130969738};
    /**
     * At 127 elements (slots 0 to 126) this is the longest array, so every index value in the
     * class, 108 at most, lands inside it. Its last element, 2130969861, is the largest id in the
     * class and still sits about 16.5 million below Integer.MAX_VALUE (2147483647), so the literal
     * fits an int.
     */
    public static int[] STYLEABLE_14 = {16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968615,
            2130968618, 2130968619, 2130968620, 2130968621, 2130968640, 2130968694, 2130968713, 2130968714, 2130968715,
            2130968716, 2130968717, 2130968726, 2130968727, 2130968751, 2130968762, 2130968812, 2130968813, 2130968814,
            2130968816, 2130968817, 2130968818, 2130968819, 2130968848, 2130968850, 2130968872, 2130968901, 2130968953,
            2130968954, 2130968955, 2130968959, 2130968964, 2130968982, 2130968983, 2130968986, 2130968987, 2130968988,
            2130969127, 2130969146, 2130969289, 2130969290, 2130969291, 2130969292, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969481, 2130969482, 2130969483,
            2130969508, 2130969510, 2130969523, 2130969525, 2130969526, 2130969527, 2130969554, 2130969557, 2130969558,
            2130969559, 2130969601, 2130969602, 2130969653, 2130969712, 2130969714, 2130969715, 2130969716, 2130969718,
            2130969719, 2130969720, 2130969721, 2130969727, 2130969728, 2130969789, 2130969790, 2130969792, 2130969793,
            2130969843, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859,
            2130969860, 2130969861};
    public static int[] STYLEABLE_15 = {2130968622};
    public static int[] STYLEABLE_16 = {16843173, 16843551, 16844359, 2130968623, 2130969204};
    public static int[] STYLEABLE_17 = {16843015, 2130968718, 2130968728, 2130968729};
    /**
     * Has 109 elements, slots 0 to 108. It shares most of its ids with STYLEABLE_21, but their
     * slots do not line up. STYLEABLE_21 has 16843189 and 16843190 where this array does not, so
     * 2130968630 sits at slot 27 here and at slot 29 there. STYLEABLE_21 also adds 2130968951, and
     * this array alone ends with 2130969844.
     */
    public static int[] STYLEABLE_18 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968678,
            2130968679, 2130968680, 2130968747, 2130968882, 2130968968, 2130969069, 2130969070, 2130969071, 2130969072,
            2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
            2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969443, 2130969444, 2130969489, 2130969496, 2130969815, 2130969817, 2130969844};
    /**
     * Has 90 elements, slots 0 to 89, so any index from 90 to 108 is out of range here even though
     * it fits the three longer arrays.
     */
    public static int[] STYLEABLE_19 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968678, 2130968679, 2130968680, 2130968747,
            2130968879, 2130968882, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
            2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969083, 2130969084, 2130969085,
            2130969086, 2130969087, 2130969217, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969278};
    public static int[] STYLEABLE_20 = {2130968884, 2130969501};
    /**
     * Has 111 elements, slots 0 to 110. Two extra small-band ids shift every later shared id two
     * slots above its place in STYLEABLE_18, and 2130968951 adds one more shift from that point
     * on.
     */
    public static int[] STYLEABLE_21 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968630, 2130968678, 2130968679, 2130968680, 2130968747, 2130968882, 2130968951, 2130968968, 2130969069,
            2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
            2130969079, 2130969080, 2130969081, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969443, 2130969444, 2130969489, 2130969496, 2130969815,
            2130969817};
    public static int[] STYLEABLE_22 = {2130968638, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931,
            2130968933, 2130968934};
    public static int[] STYLEABLE_23 = {2130968636, 2130968637, 2130968677, 2130968811, 2130968973, 2130969104, 2130969600,
            2130969741};
    public static int[] STYLEABLE_24 = {2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096};
    public static int[] STYLEABLE_25 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969088, 2130969097, 2130969098,
            2130969099, 2130969822};
    public static int[] STYLEABLE_26 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] STYLEABLE_27 = {16843173, 16844052};
    public static int[] STYLEABLE_28 = {2130968625, 2130968712, 2130968900, 2130968921, 2130969471, 2130969542, 2130969543,
            2130969545, 2130969846};
    /**
     * Has 18 elements. Its first ten ids run 16843551 to 16843560 one after another, with none
     * left out.
     */
    public static int[] STYLEABLE_29 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968925, 2130969103, 2130969443, 2130969445, 2130969815, 2130969817};
    /**
     * This array and STYLEABLE_32 match for slots 0 to 15 and differ after that. Slot 16 is
     * 2130969848 here but 2130969847 in STYLEABLE_32, and slot 19 is 2130969851 here but
     * 2130969850 there. Both have 20 elements.
     */
    public static int[] STYLEABLE_30 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968925, 2130969103, 2130969443, 2130969445, 2130969815, 2130969817, 2130969848, 2130969849,
            2130969850, 2130969851};
    public static int[] STYLEABLE_31 = {2130968925, 2130968968, 2130969103, 2130969201, 2130969445, 2130969489, 2130969491,
            2130969492, 2130969493, 2130969494, 2130969594, 2130969815};
    /**
     * Starts its tail one id lower than STYLEABLE_30 (2130969847 to 2130969850 against 2130969848
     * to 2130969851), so slots 17 to 19 here hold the ids that STYLEABLE_30 keeps at slots 16 to
     * 18.
     */
    public static int[] STYLEABLE_32 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968925, 2130969103, 2130969443, 2130969445, 2130969815, 2130969817, 2130969847, 2130969848,
            2130969849, 2130969850};
    public static int[] STYLEABLE_33 = {2130969103, 2130969445, 2130969446, 2130969447, 2130969464, 2130969466, 2130969467,
            2130969819, 2130969820, 2130969821};
    /**
     * Has 67 elements. After STYLEABLE_14, STYLEABLE_21, STYLEABLE_18 and STYLEABLE_19, it is the
     * longest array, so indexes from 67 to 108 are out of range for it.
     */
    public static int[] STYLEABLE_34 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968678, 2130968679, 2130968680, 2130968747, 2130968882, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969386, 2130969392, 2130969399, 2130969404};
    public static int[] STYLEABLE_35 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968957, 2130968962, 2130969393,
            2130969578};
    /**
     * Its slot 0 holds 16842931, the only element of STYLEABLE_2, so index 0 reaches the same id
     * through either array.
     */
    public static int[] STYLEABLE_36 = {16842931, 16842996, 16842997, 16843137};
    public static int[] STYLEABLE_37 = {16843436, 16843437};
    public static int[] STYLEABLE_38 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] STYLEABLE_39 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968624, 2130968885,
            2130969140, 2130969141, 2130969462, 2130969576, 2130969795};
    public static int[] STYLEABLE_40 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969514,
            2130969634};
    public static int[] STYLEABLE_41 = {2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410};
    public static int[] STYLEABLE_42 = {2130968630, 2130968968, 2130969442, 2130969444, 2130969489, 2130969815};
    public static int[] STYLEABLE_43 = {2130969465, 2130969468};
    public static int[] STYLEABLE_44 = {2130968633, 2130968922, 2130969217, 2130969411, 2130969443, 2130969581};
    public static int[] STYLEABLE_45 = {2130968943, 2130969218};
    public static int[] STYLEABLE_46 = {2130969686, 2130969687, 2130969688};
    public static int[] STYLEABLE_47 = {2130968787, 2130969684};
    public static int[] STYLEABLE_48 = {2130968965, 2130968966, 2130968967, 2130969285, 2130969381, 2130969391, 2130969448,
            2130969457, 2130969469, 2130969797, 2130969798, 2130969799};
    public static int[] STYLEABLE_49 = {16843126, 16843465, 2130969470};
    public static int[] STYLEABLE_50 = {2130969619};
    public static int[] STYLEABLE_51 = {16842972, 16843551, 2130969256, 2130969443, 2130969844};
    public static int[] STYLEABLE_52 = {2130969472, 2130969479};
    public static int[] STYLEABLE_53 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628,
            2130968629, 2130968641, 2130968648, 2130968658, 2130968792, 2130968877, 2130968946, 2130969107, 2130969111,
            2130969119, 2130969142, 2130969216, 2130969520, 2130969521, 2130969551, 2130969552, 2130969553, 2130969639,
            2130969648, 2130969837, 2130969845};
    public static int[] STYLEABLE_54 = {16842930, 16843126, 16843131, 16843362, 2130969509};
    /**
     * Its slot 0 holds 16842960, which is also slot 0 of STYLEABLE_63 and STYLEABLE_67 but slot 1
     * of STYLEABLE_8 and STYLEABLE_38.
     */
    public static int[] STYLEABLE_55 = {16842960, 2130968883};
    public static int[] STYLEABLE_56 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The single id 16843161 sits at slot 0 here, slot 1 in STYLEABLE_8, slot 0 in STYLEABLE_9 and
     * slot 1 in STYLEABLE_7. This shows again that a shared id does not keep a shared slot.
     */
    public static int[] STYLEABLE_57 = {16843161};
    public static int[] STYLEABLE_58 = {2130968948};
    public static int[] STYLEABLE_59 = {16843044, 16843045, 16843074, 2130969582, 2130969607, 2130969651, 2130969652, 2130969654,
            2130969753, 2130969754, 2130969755, 2130969800, 2130969812, 2130969813};
    /**
     * Has 16 elements. It ends with 2130969689 and 2130969738 at slots 14 and 15, while
     * STYLEABLE_13 holds the same two ids at slots 20 and 21.
     */
    public static int[] STYLEABLE_60 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969089, 2130969098, 2130969689, 2130969738};
    /**
     * Has 30 elements. The run 2130968886 to 2130968891 sits at slots 5 to 10 here and at slots 3
     * to 8 in STYLEABLE_1, so the same id is found two slots apart in the two arrays.
     */
    public static int[] STYLEABLE_61 = {16842927, 16843072, 2130968719, 2130968800, 2130968801, 2130968886, 2130968887,
            2130968888, 2130968889, 2130968890, 2130968891, 2130969305, 2130969307, 2130969383, 2130969394, 2130969451,
            2130969452, 2130969509, 2130969640, 2130969642, 2130969643, 2130969770, 2130969774, 2130969775, 2130969776,
            2130969777, 2130969778, 2130969779, 2130969782, 2130969783};
    /**
     * Has 11 elements, all in the small band. It equals slots 1 to 11 of STYLEABLE_29, so each id
     * sits one slot lower here than there: 16843840 is slot 10 here and slot 11 there.
     */
    public static int[] STYLEABLE_62 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    /**
     * Has 11 elements. The lone small-band id 16842960 takes slot 0, and the ten larger ids fill
     * slots 1 to 10.
     */
    public static int[] STYLEABLE_63 = {16842960, 2130968647, 2130968880, 2130968881, 2130968984, 2130969218, 2130969440,
            2130969489, 2130969610, 2130969814, 2130969816};
    public static int[] STYLEABLE_64 = {2130968883, 2130969530, 2130969531, 2130969532, 2130969533};
    public static int[] STYLEABLE_65 = {16842752, 16842970, 2130969474, 2130969477, 2130969740};
    public static int[] STYLEABLE_66 = {16842964, 2130968658, 2130968659};
    /**
     * Has three elements, slots 0 to 2. It is the last field of the class, and like the others it
     * is a public, non-final static field that any code can replace.
     */
    public static int[] STYLEABLE_67 = {16842960, 16842994, 16842995};

}
