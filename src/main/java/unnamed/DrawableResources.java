/*
 * Holds 482 int constants, DRAWABLE_0 through DRAWABLE_481, and nothing else: no methods, no
 * mutable state and no call order to respect. Each value equals 0x7f020000 plus the number in its
 * name. The set therefore forms one unbroken, strictly increasing run from 0x7f020000 to
 * 0x7f0201e1, with no gaps and no duplicates. Every field is public static final with a constant
 * initializer, so each one is a compile-time constant. javac copies the value into any class that
 * reads it, and a constant can serve directly as a case label in a switch.
 */
package unnamed;

/**
 * Declared final, so no subclass can add to or shadow these fields. Callers read the fields
 * statically, as in DrawableResources.DRAWABLE_0, and need no instance for that.
 */
public final class DrawableResources {

	/**
	 * The first value of the run. Its low 16 bits are zero, and its top 16 bits, 0x7f02, are
	 * shared by every field below. Any constant can be checked by subtracting this base from it;
	 * for DRAWABLE_10, 0x7f02000a minus 0x7f020000 gives 0xa, which is 10 and matches the name.
	 */
	public static final int DRAWABLE_0 = 0x7f020000;

	public static final int DRAWABLE_1 = 0x7f020001;

	public static final int DRAWABLE_2 = 0x7f020002;

	public static final int DRAWABLE_3 = 0x7f020003;

	public static final int DRAWABLE_4 = 0x7f020004;

	public static final int DRAWABLE_5 = 0x7f020005;

	public static final int DRAWABLE_6 = 0x7f020006;

	public static final int DRAWABLE_7 = 0x7f020007;

	public static final int DRAWABLE_8 = 0x7f020008;

	public static final int DRAWABLE_9 = 0x7f020009;

	public static final int DRAWABLE_10 = 0x7f02000a;

	public static final int DRAWABLE_11 = 0x7f02000b;

	public static final int DRAWABLE_12 = 0x7f02000c;

	public static final int DRAWABLE_13 = 0x7f02000d;

	public static final int DRAWABLE_14 = 0x7f02000e;

	/**
	 * Suffix 15 is the last one that fits in a single hex digit, 0xf. The next field shows the
	 * carry into the second digit.
	 */
	public static final int DRAWABLE_15 = 0x7f02000f;

	/**
	 * Suffix 16 becomes 0x10, so its value is 0x7f020010. The digits differ from the decimal name
	 * from this point on, but the sum rule still holds: 0x7f020000 + 16 = 0x7f020010.
	 */
	public static final int DRAWABLE_16 = 0x7f020010;

	public static final int DRAWABLE_17 = 0x7f020011;

	public static final int DRAWABLE_18 = 0x7f020012;

	public static final int DRAWABLE_19 = 0x7f020013;

	public static final int DRAWABLE_20 = 0x7f020014;

	public static final int DRAWABLE_21 = 0x7f020015;

	public static final int DRAWABLE_22 = 0x7f020016;

	public static final int DRAWABLE_23 = 0x7f020017;

	public static final int DRAWABLE_24 = 0x7f020018;

	public static final int DRAWABLE_25 = 0x7f020019;

	public static final int DRAWABLE_26 = 0x7f02001a;

	public static final int DRAWABLE_27 = 0x7f02001b;

	public static final int DRAWABLE_28 = 0x7f02001c;

	public static final int DRAWABLE_29 = 0x7f02001d;

	public static final int DRAWABLE_30 = 0x7f02001e;

	public static final int DRAWABLE_31 = 0x7f02001f;

	public static final int DRAWABLE_32 = 0x7f020020;

	public static final int DRAWABLE_33 = 0x7f020021;

	public static final int DRAWABLE_34 = 0x7f020022;

	public static final int DRAWABLE_35 = 0x7f020023;

	public static final int DRAWABLE_36 = 0x7f020024;

	public static final int DRAWABLE_37 = 0x7f020025;

	public static final int DRAWABLE_38 = 0x7f020026;

	public static final int DRAWABLE_39 = 0x7f020027;

	public static final int DRAWABLE_40 = 0x7f020028;

	public static final int DRAWABLE_41 = 0x7f020029;

	public static final int DRAWABLE_42 = 0x7f02002a;

	public static final int DRAWABLE_43 = 0x7f02002b;

	public static final int DRAWABLE_44 = 0x7f02002c;

	public static final int DRAWABLE_45 = 0x7f02002d;

	public static final int DRAWABLE_46 = 0x7f02002e;

	public static final int DRAWABLE_47 = 0x7f02002f;

	public static final int DRAWABLE_48 = 0x7f020030;

	public static final int DRAWABLE_49 = 0x7f020031;

	public static final int DRAWABLE_50 = 0x7f020032;

	public static final int DRAWABLE_51 = 0x7f020033;

	public static final int DRAWABLE_52 = 0x7f020034;

	public static final int DRAWABLE_53 = 0x7f020035;

	public static final int DRAWABLE_54 = 0x7f020036;

	public static final int DRAWABLE_55 = 0x7f020037;

	public static final int DRAWABLE_56 = 0x7f020038;

	public static final int DRAWABLE_57 = 0x7f020039;

	public static final int DRAWABLE_58 = 0x7f02003a;

	public static final int DRAWABLE_59 = 0x7f02003b;

	public static final int DRAWABLE_60 = 0x7f02003c;

	public static final int DRAWABLE_61 = 0x7f02003d;

	public static final int DRAWABLE_62 = 0x7f02003e;

	public static final int DRAWABLE_63 = 0x7f02003f;

	public static final int DRAWABLE_64 = 0x7f020040;

	public static final int DRAWABLE_65 = 0x7f020041;

	public static final int DRAWABLE_66 = 0x7f020042;

	public static final int DRAWABLE_67 = 0x7f020043;

	public static final int DRAWABLE_68 = 0x7f020044;

	public static final int DRAWABLE_69 = 0x7f020045;

	public static final int DRAWABLE_70 = 0x7f020046;

	public static final int DRAWABLE_71 = 0x7f020047;

	public static final int DRAWABLE_72 = 0x7f020048;

	public static final int DRAWABLE_73 = 0x7f020049;

	public static final int DRAWABLE_74 = 0x7f02004a;

	public static final int DRAWABLE_75 = 0x7f02004b;

	public static final int DRAWABLE_76 = 0x7f02004c;

	public static final int DRAWABLE_77 = 0x7f02004d;

	public static final int DRAWABLE_78 = 0x7f02004e;

	public static final int DRAWABLE_79 = 0x7f02004f;

	public static final int DRAWABLE_80 = 0x7f020050;

	public static final int DRAWABLE_81 = 0x7f020051;

	public static final int DRAWABLE_82 = 0x7f020052;

	public static final int DRAWABLE_83 = 0x7f020053;

	public static final int DRAWABLE_84 = 0x7f020054;

	public static final int DRAWABLE_85 = 0x7f020055;

	public static final int DRAWABLE_86 = 0x7f020056;

	public static final int DRAWABLE_87 = 0x7f020057;

	public static final int DRAWABLE_88 = 0x7f020058;

	public static final int DRAWABLE_89 = 0x7f020059;

	public static final int DRAWABLE_90 = 0x7f02005a;

	public static final int DRAWABLE_91 = 0x7f02005b;

	public static final int DRAWABLE_92 = 0x7f02005c;

	public static final int DRAWABLE_93 = 0x7f02005d;

	public static final int DRAWABLE_94 = 0x7f02005e;

	public static final int DRAWABLE_95 = 0x7f02005f;

	public static final int DRAWABLE_96 = 0x7f020060;

	/**
	 * Suffix 97 is 0x61 in hex, giving 0x7f020061. Decimal and hex suffixes agree only from 0 to
	 * 9, so the hex form must be worked out before a value is checked against its name.
	 */
	public static final int DRAWABLE_97 = 0x7f020061;

	public static final int DRAWABLE_98 = 0x7f020062;

	public static final int DRAWABLE_99 = 0x7f020063;

	public static final int DRAWABLE_100 = 0x7f020064;

	public static final int DRAWABLE_101 = 0x7f020065;

	public static final int DRAWABLE_102 = 0x7f020066;

	public static final int DRAWABLE_103 = 0x7f020067;

	public static final int DRAWABLE_104 = 0x7f020068;

	public static final int DRAWABLE_105 = 0x7f020069;

	public static final int DRAWABLE_106 = 0x7f02006a;

	public static final int DRAWABLE_107 = 0x7f02006b;

	public static final int DRAWABLE_108 = 0x7f02006c;

	public static final int DRAWABLE_109 = 0x7f02006d;

	public static final int DRAWABLE_110 = 0x7f02006e;

	public static final int DRAWABLE_111 = 0x7f02006f;

	public static final int DRAWABLE_112 = 0x7f020070;

	public static final int DRAWABLE_113 = 0x7f020071;

	public static final int DRAWABLE_114 = 0x7f020072;

	public static final int DRAWABLE_115 = 0x7f020073;

	public static final int DRAWABLE_116 = 0x7f020074;

	public static final int DRAWABLE_117 = 0x7f020075;

	public static final int DRAWABLE_118 = 0x7f020076;

	public static final int DRAWABLE_119 = 0x7f020077;

	public static final int DRAWABLE_120 = 0x7f020078;

	public static final int DRAWABLE_121 = 0x7f020079;

	public static final int DRAWABLE_122 = 0x7f02007a;

	public static final int DRAWABLE_123 = 0x7f02007b;

	public static final int DRAWABLE_124 = 0x7f02007c;

	public static final int DRAWABLE_125 = 0x7f02007d;

	public static final int DRAWABLE_126 = 0x7f02007e;

	public static final int DRAWABLE_127 = 0x7f02007f;

	public static final int DRAWABLE_128 = 0x7f020080;

	public static final int DRAWABLE_129 = 0x7f020081;

	public static final int DRAWABLE_130 = 0x7f020082;

	public static final int DRAWABLE_131 = 0x7f020083;

	public static final int DRAWABLE_132 = 0x7f020084;

	public static final int DRAWABLE_133 = 0x7f020085;

	public static final int DRAWABLE_134 = 0x7f020086;

	public static final int DRAWABLE_135 = 0x7f020087;

	public static final int DRAWABLE_136 = 0x7f020088;

	public static final int DRAWABLE_137 = 0x7f020089;

	public static final int DRAWABLE_138 = 0x7f02008a;

	public static final int DRAWABLE_139 = 0x7f02008b;

	public static final int DRAWABLE_140 = 0x7f02008c;

	public static final int DRAWABLE_141 = 0x7f02008d;

	public static final int DRAWABLE_142 = 0x7f02008e;

	public static final int DRAWABLE_143 = 0x7f02008f;

	public static final int DRAWABLE_144 = 0x7f020090;

	public static final int DRAWABLE_145 = 0x7f020091;

	public static final int DRAWABLE_146 = 0x7f020092;

	public static final int DRAWABLE_147 = 0x7f020093;

	public static final int DRAWABLE_148 = 0x7f020094;

	public static final int DRAWABLE_149 = 0x7f020095;

	public static final int DRAWABLE_150 = 0x7f020096;

	public static final int DRAWABLE_151 = 0x7f020097;

	public static final int DRAWABLE_152 = 0x7f020098;

	public static final int DRAWABLE_153 = 0x7f020099;

	public static final int DRAWABLE_154 = 0x7f02009a;

	public static final int DRAWABLE_155 = 0x7f02009b;

	public static final int DRAWABLE_156 = 0x7f02009c;

	public static final int DRAWABLE_157 = 0x7f02009d;

	public static final int DRAWABLE_158 = 0x7f02009e;

	public static final int DRAWABLE_159 = 0x7f02009f;

	public static final int DRAWABLE_160 = 0x7f0200a0;

	public static final int DRAWABLE_161 = 0x7f0200a1;

	public static final int DRAWABLE_162 = 0x7f0200a2;

	public static final int DRAWABLE_163 = 0x7f0200a3;

	public static final int DRAWABLE_164 = 0x7f0200a4;

	public static final int DRAWABLE_165 = 0x7f0200a5;

	public static final int DRAWABLE_166 = 0x7f0200a6;

	public static final int DRAWABLE_167 = 0x7f0200a7;

	public static final int DRAWABLE_168 = 0x7f0200a8;

	public static final int DRAWABLE_169 = 0x7f0200a9;

	public static final int DRAWABLE_170 = 0x7f0200aa;

	public static final int DRAWABLE_171 = 0x7f0200ab;

	public static final int DRAWABLE_172 = 0x7f0200ac;

	public static final int DRAWABLE_173 = 0x7f0200ad;

	public static final int DRAWABLE_174 = 0x7f0200ae;

	public static final int DRAWABLE_175 = 0x7f0200af;

	public static final int DRAWABLE_176 = 0x7f0200b0;

	public static final int DRAWABLE_177 = 0x7f0200b1;

	public static final int DRAWABLE_178 = 0x7f0200b2;

	public static final int DRAWABLE_179 = 0x7f0200b3;

	public static final int DRAWABLE_180 = 0x7f0200b4;

	public static final int DRAWABLE_181 = 0x7f0200b5;

	public static final int DRAWABLE_182 = 0x7f0200b6;

	public static final int DRAWABLE_183 = 0x7f0200b7;

	public static final int DRAWABLE_184 = 0x7f0200b8;

	public static final int DRAWABLE_185 = 0x7f0200b9;

	public static final int DRAWABLE_186 = 0x7f0200ba;

	public static final int DRAWABLE_187 = 0x7f0200bb;

	public static final int DRAWABLE_188 = 0x7f0200bc;

	public static final int DRAWABLE_189 = 0x7f0200bd;

	public static final int DRAWABLE_190 = 0x7f0200be;

	public static final int DRAWABLE_191 = 0x7f0200bf;

	public static final int DRAWABLE_192 = 0x7f0200c0;

	public static final int DRAWABLE_193 = 0x7f0200c1;

	public static final int DRAWABLE_194 = 0x7f0200c2;

	public static final int DRAWABLE_195 = 0x7f0200c3;

	public static final int DRAWABLE_196 = 0x7f0200c4;

	public static final int DRAWABLE_197 = 0x7f0200c5;

	public static final int DRAWABLE_198 = 0x7f0200c6;

	public static final int DRAWABLE_199 = 0x7f0200c7;

	public static final int DRAWABLE_200 = 0x7f0200c8;

	public static final int DRAWABLE_201 = 0x7f0200c9;

	public static final int DRAWABLE_202 = 0x7f0200ca;

	public static final int DRAWABLE_203 = 0x7f0200cb;

	public static final int DRAWABLE_204 = 0x7f0200cc;

	public static final int DRAWABLE_205 = 0x7f0200cd;

	public static final int DRAWABLE_206 = 0x7f0200ce;

	public static final int DRAWABLE_207 = 0x7f0200cf;

	public static final int DRAWABLE_208 = 0x7f0200d0;

	public static final int DRAWABLE_209 = 0x7f0200d1;

	public static final int DRAWABLE_210 = 0x7f0200d2;

	public static final int DRAWABLE_211 = 0x7f0200d3;

	public static final int DRAWABLE_212 = 0x7f0200d4;

	public static final int DRAWABLE_213 = 0x7f0200d5;

	public static final int DRAWABLE_214 = 0x7f0200d6;

	public static final int DRAWABLE_215 = 0x7f0200d7;

	public static final int DRAWABLE_216 = 0x7f0200d8;

	public static final int DRAWABLE_217 = 0x7f0200d9;

	public static final int DRAWABLE_218 = 0x7f0200da;

	public static final int DRAWABLE_219 = 0x7f0200db;

	public static final int DRAWABLE_220 = 0x7f0200dc;

	public static final int DRAWABLE_221 = 0x7f0200dd;

	public static final int DRAWABLE_222 = 0x7f0200de;

	public static final int DRAWABLE_223 = 0x7f0200df;

	public static final int DRAWABLE_224 = 0x7f0200e0;

	public static final int DRAWABLE_225 = 0x7f0200e1;

	public static final int DRAWABLE_226 = 0x7f0200e2;

	public static final int DRAWABLE_227 = 0x7f0200e3;

	public static final int DRAWABLE_228 = 0x7f0200e4;

	public static final int DRAWABLE_229 = 0x7f0200e5;

	public static final int DRAWABLE_230 = 0x7f0200e6;

	public static final int DRAWABLE_231 = 0x7f0200e7;

	public static final int DRAWABLE_232 = 0x7f0200e8;

	public static final int DRAWABLE_233 = 0x7f0200e9;

	public static final int DRAWABLE_234 = 0x7f0200ea;

	public static final int DRAWABLE_235 = 0x7f0200eb;

	public static final int DRAWABLE_236 = 0x7f0200ec;

	public static final int DRAWABLE_237 = 0x7f0200ed;

	public static final int DRAWABLE_238 = 0x7f0200ee;

	public static final int DRAWABLE_239 = 0x7f0200ef;

	/**
	 * The name-to-value rule is the only thing tying these fields together, and callers compare
	 * against the inlined numbers, not the names. A changed value takes effect in another class
	 * only after that class is recompiled. Until then, readers that were built earlier keep the
	 * old number.
	 */
	public static final int DRAWABLE_240 = 0x7f0200f0;

	public static final int DRAWABLE_241 = 0x7f0200f1;

	public static final int DRAWABLE_242 = 0x7f0200f2;

	public static final int DRAWABLE_243 = 0x7f0200f3;

	public static final int DRAWABLE_244 = 0x7f0200f4;

	public static final int DRAWABLE_245 = 0x7f0200f5;

	public static final int DRAWABLE_246 = 0x7f0200f6;

	public static final int DRAWABLE_247 = 0x7f0200f7;

	public static final int DRAWABLE_248 = 0x7f0200f8;

	public static final int DRAWABLE_249 = 0x7f0200f9;

	public static final int DRAWABLE_250 = 0x7f0200fa;

	public static final int DRAWABLE_251 = 0x7f0200fb;

	public static final int DRAWABLE_252 = 0x7f0200fc;

	public static final int DRAWABLE_253 = 0x7f0200fd;

	public static final int DRAWABLE_254 = 0x7f0200fe;

	/**
	 * Suffix 255 is 0xff, the largest value that fits in the lowest byte, giving 0x7f0200ff.
	 */
	public static final int DRAWABLE_255 = 0x7f0200ff;

	/**
	 * Suffix 256 is 0x100, so the carry moves into the second-lowest byte: 0x7f020000 + 0x100 =
	 * 0x7f020100. The top 16 bits stay 0x7f02, because every suffix here is below 0x10000.
	 */
	public static final int DRAWABLE_256 = 0x7f020100;

	public static final int DRAWABLE_257 = 0x7f020101;

	public static final int DRAWABLE_258 = 0x7f020102;

	public static final int DRAWABLE_259 = 0x7f020103;

	public static final int DRAWABLE_260 = 0x7f020104;

	public static final int DRAWABLE_261 = 0x7f020105;

	public static final int DRAWABLE_262 = 0x7f020106;

	public static final int DRAWABLE_263 = 0x7f020107;

	public static final int DRAWABLE_264 = 0x7f020108;

	public static final int DRAWABLE_265 = 0x7f020109;

	public static final int DRAWABLE_266 = 0x7f02010a;

	public static final int DRAWABLE_267 = 0x7f02010b;

	public static final int DRAWABLE_268 = 0x7f02010c;

	public static final int DRAWABLE_269 = 0x7f02010d;

	public static final int DRAWABLE_270 = 0x7f02010e;

	public static final int DRAWABLE_271 = 0x7f02010f;

	public static final int DRAWABLE_272 = 0x7f020110;

	public static final int DRAWABLE_273 = 0x7f020111;

	public static final int DRAWABLE_274 = 0x7f020112;

	public static final int DRAWABLE_275 = 0x7f020113;

	public static final int DRAWABLE_276 = 0x7f020114;

	public static final int DRAWABLE_277 = 0x7f020115;

	public static final int DRAWABLE_278 = 0x7f020116;

	public static final int DRAWABLE_279 = 0x7f020117;

	public static final int DRAWABLE_280 = 0x7f020118;

	public static final int DRAWABLE_281 = 0x7f020119;

	public static final int DRAWABLE_282 = 0x7f02011a;

	public static final int DRAWABLE_283 = 0x7f02011b;

	public static final int DRAWABLE_284 = 0x7f02011c;

	public static final int DRAWABLE_285 = 0x7f02011d;

	public static final int DRAWABLE_286 = 0x7f02011e;

	public static final int DRAWABLE_287 = 0x7f02011f;

	public static final int DRAWABLE_288 = 0x7f020120;

	public static final int DRAWABLE_289 = 0x7f020121;

	public static final int DRAWABLE_290 = 0x7f020122;

	public static final int DRAWABLE_291 = 0x7f020123;

	public static final int DRAWABLE_292 = 0x7f020124;

	public static final int DRAWABLE_293 = 0x7f020125;

	public static final int DRAWABLE_294 = 0x7f020126;

	public static final int DRAWABLE_295 = 0x7f020127;

	public static final int DRAWABLE_296 = 0x7f020128;

	public static final int DRAWABLE_297 = 0x7f020129;

	public static final int DRAWABLE_298 = 0x7f02012a;

	public static final int DRAWABLE_299 = 0x7f02012b;

	public static final int DRAWABLE_300 = 0x7f02012c;

	public static final int DRAWABLE_301 = 0x7f02012d;

	public static final int DRAWABLE_302 = 0x7f02012e;

	public static final int DRAWABLE_303 = 0x7f02012f;

	public static final int DRAWABLE_304 = 0x7f020130;

	public static final int DRAWABLE_305 = 0x7f020131;

	public static final int DRAWABLE_306 = 0x7f020132;

	public static final int DRAWABLE_307 = 0x7f020133;

	public static final int DRAWABLE_308 = 0x7f020134;

	public static final int DRAWABLE_309 = 0x7f020135;

	public static final int DRAWABLE_310 = 0x7f020136;

	public static final int DRAWABLE_311 = 0x7f020137;

	public static final int DRAWABLE_312 = 0x7f020138;

	public static final int DRAWABLE_313 = 0x7f020139;

	public static final int DRAWABLE_314 = 0x7f02013a;

	public static final int DRAWABLE_315 = 0x7f02013b;

	public static final int DRAWABLE_316 = 0x7f02013c;

	public static final int DRAWABLE_317 = 0x7f02013d;

	public static final int DRAWABLE_318 = 0x7f02013e;

	public static final int DRAWABLE_319 = 0x7f02013f;

	public static final int DRAWABLE_320 = 0x7f020140;

	public static final int DRAWABLE_321 = 0x7f020141;

	public static final int DRAWABLE_322 = 0x7f020142;

	public static final int DRAWABLE_323 = 0x7f020143;

	public static final int DRAWABLE_324 = 0x7f020144;

	public static final int DRAWABLE_325 = 0x7f020145;

	public static final int DRAWABLE_326 = 0x7f020146;

	public static final int DRAWABLE_327 = 0x7f020147;

	public static final int DRAWABLE_328 = 0x7f020148;

	public static final int DRAWABLE_329 = 0x7f020149;

	public static final int DRAWABLE_330 = 0x7f02014a;

	public static final int DRAWABLE_331 = 0x7f02014b;

	public static final int DRAWABLE_332 = 0x7f02014c;

	public static final int DRAWABLE_333 = 0x7f02014d;

	public static final int DRAWABLE_334 = 0x7f02014e;

	public static final int DRAWABLE_335 = 0x7f02014f;

	public static final int DRAWABLE_336 = 0x7f020150;

	public static final int DRAWABLE_337 = 0x7f020151;

	public static final int DRAWABLE_338 = 0x7f020152;

	public static final int DRAWABLE_339 = 0x7f020153;

	public static final int DRAWABLE_340 = 0x7f020154;

	public static final int DRAWABLE_341 = 0x7f020155;

	public static final int DRAWABLE_342 = 0x7f020156;

	public static final int DRAWABLE_343 = 0x7f020157;

	public static final int DRAWABLE_344 = 0x7f020158;

	public static final int DRAWABLE_345 = 0x7f020159;

	public static final int DRAWABLE_346 = 0x7f02015a;

	public static final int DRAWABLE_347 = 0x7f02015b;

	public static final int DRAWABLE_348 = 0x7f02015c;

	public static final int DRAWABLE_349 = 0x7f02015d;

	public static final int DRAWABLE_350 = 0x7f02015e;

	public static final int DRAWABLE_351 = 0x7f02015f;

	public static final int DRAWABLE_352 = 0x7f020160;

	public static final int DRAWABLE_353 = 0x7f020161;

	public static final int DRAWABLE_354 = 0x7f020162;

	public static final int DRAWABLE_355 = 0x7f020163;

	public static final int DRAWABLE_356 = 0x7f020164;

	public static final int DRAWABLE_357 = 0x7f020165;

	public static final int DRAWABLE_358 = 0x7f020166;

	public static final int DRAWABLE_359 = 0x7f020167;

	public static final int DRAWABLE_360 = 0x7f020168;

	public static final int DRAWABLE_361 = 0x7f020169;

	public static final int DRAWABLE_362 = 0x7f02016a;

	public static final int DRAWABLE_363 = 0x7f02016b;

	public static final int DRAWABLE_364 = 0x7f02016c;

	public static final int DRAWABLE_365 = 0x7f02016d;

	public static final int DRAWABLE_366 = 0x7f02016e;

	public static final int DRAWABLE_367 = 0x7f02016f;

	public static final int DRAWABLE_368 = 0x7f020170;

	public static final int DRAWABLE_369 = 0x7f020171;

	/**
	 * Suffix 370 works out as 370 = 1 × 256 + 114, and 114 = 7 × 16 + 2, so the hex suffix is
	 * 0x172 and the value is 0x7f020172, as written.
	 */
	public static final int DRAWABLE_370 = 0x7f020172;

	public static final int DRAWABLE_371 = 0x7f020173;

	public static final int DRAWABLE_372 = 0x7f020174;

	public static final int DRAWABLE_373 = 0x7f020175;

	public static final int DRAWABLE_374 = 0x7f020176;

	public static final int DRAWABLE_375 = 0x7f020177;

	public static final int DRAWABLE_376 = 0x7f020178;

	public static final int DRAWABLE_377 = 0x7f020179;

	public static final int DRAWABLE_378 = 0x7f02017a;

	public static final int DRAWABLE_379 = 0x7f02017b;

	public static final int DRAWABLE_380 = 0x7f02017c;

	public static final int DRAWABLE_381 = 0x7f02017d;

	public static final int DRAWABLE_382 = 0x7f02017e;

	public static final int DRAWABLE_383 = 0x7f02017f;

	public static final int DRAWABLE_384 = 0x7f020180;

	public static final int DRAWABLE_385 = 0x7f020181;

	public static final int DRAWABLE_386 = 0x7f020182;

	public static final int DRAWABLE_387 = 0x7f020183;

	public static final int DRAWABLE_388 = 0x7f020184;

	public static final int DRAWABLE_389 = 0x7f020185;

	public static final int DRAWABLE_390 = 0x7f020186;

	public static final int DRAWABLE_391 = 0x7f020187;

	public static final int DRAWABLE_392 = 0x7f020188;

	public static final int DRAWABLE_393 = 0x7f020189;

	public static final int DRAWABLE_394 = 0x7f02018a;

	public static final int DRAWABLE_395 = 0x7f02018b;

	public static final int DRAWABLE_396 = 0x7f02018c;

	public static final int DRAWABLE_397 = 0x7f02018d;

	public static final int DRAWABLE_398 = 0x7f02018e;

	public static final int DRAWABLE_399 = 0x7f02018f;

	public static final int DRAWABLE_400 = 0x7f020190;

	public static final int DRAWABLE_401 = 0x7f020191;

	public static final int DRAWABLE_402 = 0x7f020192;

	public static final int DRAWABLE_403 = 0x7f020193;

	public static final int DRAWABLE_404 = 0x7f020194;

	public static final int DRAWABLE_405 = 0x7f020195;

	public static final int DRAWABLE_406 = 0x7f020196;

	public static final int DRAWABLE_407 = 0x7f020197;

	public static final int DRAWABLE_408 = 0x7f020198;

	public static final int DRAWABLE_409 = 0x7f020199;

	public static final int DRAWABLE_410 = 0x7f02019a;

	public static final int DRAWABLE_411 = 0x7f02019b;

	public static final int DRAWABLE_412 = 0x7f02019c;

	public static final int DRAWABLE_413 = 0x7f02019d;

	public static final int DRAWABLE_414 = 0x7f02019e;

	public static final int DRAWABLE_415 = 0x7f02019f;

	public static final int DRAWABLE_416 = 0x7f0201a0;

	public static final int DRAWABLE_417 = 0x7f0201a1;

	public static final int DRAWABLE_418 = 0x7f0201a2;

	public static final int DRAWABLE_419 = 0x7f0201a3;

	public static final int DRAWABLE_420 = 0x7f0201a4;

	public static final int DRAWABLE_421 = 0x7f0201a5;

	public static final int DRAWABLE_422 = 0x7f0201a6;

	public static final int DRAWABLE_423 = 0x7f0201a7;

	public static final int DRAWABLE_424 = 0x7f0201a8;

	public static final int DRAWABLE_425 = 0x7f0201a9;

	public static final int DRAWABLE_426 = 0x7f0201aa;

	public static final int DRAWABLE_427 = 0x7f0201ab;

	public static final int DRAWABLE_428 = 0x7f0201ac;

	public static final int DRAWABLE_429 = 0x7f0201ad;

	public static final int DRAWABLE_430 = 0x7f0201ae;

	public static final int DRAWABLE_431 = 0x7f0201af;

	public static final int DRAWABLE_432 = 0x7f0201b0;

	public static final int DRAWABLE_433 = 0x7f0201b1;

	public static final int DRAWABLE_434 = 0x7f0201b2;

	public static final int DRAWABLE_435 = 0x7f0201b3;

	public static final int DRAWABLE_436 = 0x7f0201b4;

	public static final int DRAWABLE_437 = 0x7f0201b5;

	public static final int DRAWABLE_438 = 0x7f0201b6;

	public static final int DRAWABLE_439 = 0x7f0201b7;

	public static final int DRAWABLE_440 = 0x7f0201b8;

	public static final int DRAWABLE_441 = 0x7f0201b9;

	public static final int DRAWABLE_442 = 0x7f0201ba;

	public static final int DRAWABLE_443 = 0x7f0201bb;

	public static final int DRAWABLE_444 = 0x7f0201bc;

	public static final int DRAWABLE_445 = 0x7f0201bd;

	public static final int DRAWABLE_446 = 0x7f0201be;

	public static final int DRAWABLE_447 = 0x7f0201bf;

	public static final int DRAWABLE_448 = 0x7f0201c0;

	public static final int DRAWABLE_449 = 0x7f0201c1;

	public static final int DRAWABLE_450 = 0x7f0201c2;

	public static final int DRAWABLE_451 = 0x7f0201c3;

	public static final int DRAWABLE_452 = 0x7f0201c4;

	public static final int DRAWABLE_453 = 0x7f0201c5;

	public static final int DRAWABLE_454 = 0x7f0201c6;

	public static final int DRAWABLE_455 = 0x7f0201c7;

	public static final int DRAWABLE_456 = 0x7f0201c8;

	public static final int DRAWABLE_457 = 0x7f0201c9;

	public static final int DRAWABLE_458 = 0x7f0201ca;

	public static final int DRAWABLE_459 = 0x7f0201cb;

	public static final int DRAWABLE_460 = 0x7f0201cc;

	public static final int DRAWABLE_461 = 0x7f0201cd;

	public static final int DRAWABLE_462 = 0x7f0201ce;

	public static final int DRAWABLE_463 = 0x7f0201cf;

	public static final int DRAWABLE_464 = 0x7f0201d0;

	public static final int DRAWABLE_465 = 0x7f0201d1;

	public static final int DRAWABLE_466 = 0x7f0201d2;

	public static final int DRAWABLE_467 = 0x7f0201d3;

	public static final int DRAWABLE_468 = 0x7f0201d4;

	public static final int DRAWABLE_469 = 0x7f0201d5;

	public static final int DRAWABLE_470 = 0x7f0201d6;

	public static final int DRAWABLE_471 = 0x7f0201d7;

	public static final int DRAWABLE_472 = 0x7f0201d8;

	public static final int DRAWABLE_473 = 0x7f0201d9;

	public static final int DRAWABLE_474 = 0x7f0201da;

	public static final int DRAWABLE_475 = 0x7f0201db;

	public static final int DRAWABLE_476 = 0x7f0201dc;

	public static final int DRAWABLE_477 = 0x7f0201dd;

	public static final int DRAWABLE_478 = 0x7f0201de;

	public static final int DRAWABLE_479 = 0x7f0201df;

	public static final int DRAWABLE_480 = 0x7f0201e0;

	/**
	 * The last field. 481 = 1 × 256 + 14 × 16 + 1, which is 0x1e1, so the value is 0x7f0201e1.
	 * Counting from 0 to 481 gives 482 constants. All of them are below 0x80000000, so each is a
	 * positive int. A field added after this one that kept the rule would be DRAWABLE_482 =
	 * 0x7f0201e2.
	 */
	public static final int DRAWABLE_481 = 0x7f0201e1;

}
