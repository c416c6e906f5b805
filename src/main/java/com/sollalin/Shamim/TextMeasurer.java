/*
 * Converts Persian/Arabic text into a string of glyph codes and measures text with an Android
 * Paint. shapeText walks the input once: it shifts printable ASCII by a fixed offset, gives a few
 * chars and mark pairs fixed codes, and picks a contextual form for each other letter from its
 * nearest non-mark neighbours. Those forms come one character at a time from a read-only SQLite
 * table through loadGlyphVariants. The result is then reversed line by line by reverseLines and,
 * when visualOrder is set, mapped by decodeGlyphs through numeric ranges and the glyphTable filled
 * in the constructor. A static flag shared by all instances guards database access, and
 * measureText changes the text size of the shared paint.
 */
package com.sollalin.Shamim;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;

import java.io.File;
import java.util.Vector;

/**
 * Each instance owns its glyphTable and paint. The letter and mark sets, the input filter and the
 * database flag are static and so shared by every instance.
 */
public class TextMeasurer extends Object {
    // Table for determining glyph codes    
    int tableSize = 512;    // Common colors    
    /**
     * Colour constants; blueColor and greenColor are opaque ARGB values built with alpha 255.
     */
    int blackColor = Color.BLACK;
    int blueColor = Color.argb(255, 0, 60, 150),    
        greenColor= Color.argb(255, 10, 110, 0),    
        grayColor = Color.GRAY,    
        yellowColor = Color.YELLOW,    
        magentaColor = Color.MAGENTA,    
        cyanColor = Color.CYAN;    // Text color
    public int textColor = Color.BLACK;    // Text stroke width    
    public float strokeWidth = 2.5f;    // Justified text    
    public boolean justified = false;
    char replacementChar = 127;
    boolean reversed = false;
    TextFormatter state = new TextFormatter();
    // Letters that never join the next one (right-joining letters and hamza)
    String nonConnectingChars = "\u0621\u0622\u0623\u0624\u0625\u0627\u0629\u062F\u0630\u0631\u0632\u0648\u0671\u0698\u06C0";
    /**
     * When true, shapeText returns the line-reversed string passed through decodeGlyphs. When
     * false it returns the line-reversed string with the codes exactly as shapeText produced them.
     */
    boolean visualOrder = true;
    /**
     * Indexed by a char code below tableSize. An entry of -1 tells decodeGlyphs to keep the char
     * unchanged, and any other entry replaces it. Index 0 is never assigned, so it keeps Java's
     * default of 0 and maps char 0 to itself.
     */
    int[] glyphTable;
    /**
     * Shared with whoever supplied it: measureText sets its text size, so after a call the paint
     * keeps the last size measured.
     */
    Paint paint;
	public static char[] spareCharsC = {  }, 
		spareCharsD = {  }, spareCharsE = {  }, spareCharsF = {  };
	// letters: the Persian/Arabic letters (and tatweel), i.e. a neighbour that joins;
	// marks: the Arabic combining marks, skipped when looking for neighbours.
	public static String letters = "\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062A\u062B\u062C\u062D\u062E\u062F\u0630\u0631\u0632\u0633"
			+ "\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0640\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064A\u0671\u067E\u0686\u0698\u06A9\u06AF\u06C0\u06CC",
		marks = "\u0610\u0611\u0612\u0613\u0614\u0615\u0616\u0617\u0618\u0619\u061A\u064B\u064C\u064D\u064E\u064F\u0650\u0651\u0652\u0653\u0654\u0655"
			+ "\u0656\u0657\u0658\u0659\u065A\u065B\u065C\u065D\u065E\u065F\u0670\u06D6\u06D7\u06D8\u06D9\u06DA\u06DB\u06DC\u06DF\u06E0\u06E1\u06E2\u06E3\u06E4\u06E7\u06E8\u06EA\u06EB\u06EC\u06ED";
	/**
	 * A single static filter instance shared by every user of this class.
	 */
	public static InputFilter persianFilter = new LetterOnlyFilter();
	/**
	 * Static, so it guards all instances together. loadGlyphVariants clears it while its database
	 * is open and sets it again after closing. A call that finds it false gets an empty vector at
	 * once instead of waiting.
	 */
	static boolean databaseFree = true;
    
    /**
     * Fills every glyphTable slot from 1 to 511 with a fixed code, keeps p as the paint, then
     * calls initialize. decodeGlyphs reads this table, so it has to be filled before any shaping.
     */
    TextMeasurer(Paint p) {
        super();
        // Set data structure
        glyphTable = new int[tableSize];
        
        // Default elements
        glyphTable[1] = -1;
        glyphTable[2] = -1;
        glyphTable[3] = -1;
        glyphTable[4] = -1;
        glyphTable[5] = 5;
        glyphTable[6] = -1;
        glyphTable[7] = -1;
        glyphTable[8] = 155;
        glyphTable[9] = 156;
        glyphTable[10] = 10;
        glyphTable[11] = 151;
        glyphTable[12] = 157;
        glyphTable[13] = 13;
        glyphTable[14] = 96;
        glyphTable[15] = 97;
        glyphTable[16] = 98;
        glyphTable[17] = -1;
        glyphTable[18] = -1;
        glyphTable[19] = 192;
        glyphTable[20] = 193;
        glyphTable[21] = 194;
        glyphTable[22] = 137;
        glyphTable[23] = -1;
        glyphTable[24] = -1;
        glyphTable[25] = -1;
        glyphTable[26] = -1;
        glyphTable[27] = -1;
        glyphTable[28] = -1;
        glyphTable[29] = -1;
        glyphTable[30] = -1;
        glyphTable[31] = -1;
        glyphTable[32] = 32;
        glyphTable[33] = -1;
        glyphTable[34] = -1;
        glyphTable[35] = -1;
        glyphTable[36] = 480;
        glyphTable[37] = 219;
        glyphTable[38] = 217;
        glyphTable[39] = -1;
        glyphTable[40] = -1;
        glyphTable[41] = -1;
        glyphTable[42] = 125;
        glyphTable[43] = 123;
        glyphTable[44] = -1;
        glyphTable[45] = 124;
        glyphTable[46] = -1;
        glyphTable[47] = 122;
        glyphTable[48] = -1;
        glyphTable[49] = -1;
        glyphTable[50] = -1;
        glyphTable[51] = -1;
        glyphTable[52] = -1;
        glyphTable[53] = -1;
        glyphTable[54] = -1;
        glyphTable[55] = -1;
        glyphTable[56] = -1;
        glyphTable[57] = -1;
        glyphTable[58] = 120;
        glyphTable[59] = 121;
        glyphTable[60] = -1;
        glyphTable[61] = -1;
        glyphTable[62] = -1;
        glyphTable[63] = -1;
        glyphTable[64] = 483;
        glyphTable[65] = 220;
        glyphTable[66] = 222;
        glyphTable[67] = 204;
        glyphTable[68] = 206;
        glyphTable[69] = 200;
        glyphTable[70] = 211;
        glyphTable[71] = 209;
        glyphTable[72] = 216;
        glyphTable[73] = 218;
        glyphTable[74] = 224;
        glyphTable[75] = 226;
        glyphTable[76] = 227;
        glyphTable[77] = 225;
        glyphTable[78] = 232;
        glyphTable[79] = 234;
        glyphTable[80] = 235;
        glyphTable[81] = 233;
        glyphTable[82] = 240;
        glyphTable[83] = 242;
        glyphTable[84] = 243;
        glyphTable[85] = 241;
        glyphTable[86] = 248;
        glyphTable[87] = 250;
        glyphTable[88] = 251;
        glyphTable[89] = 249;
        glyphTable[90] = 256;
        glyphTable[91] = 258;
        glyphTable[92] = 259;
        glyphTable[93] = 257;
        glyphTable[94] = 264;
        glyphTable[95] = 266;
        glyphTable[96] = 267;
        glyphTable[97] = 265;
        glyphTable[98] = 272;
        glyphTable[99] = 274;
        glyphTable[100] = 275;
        glyphTable[101] = 273;
        glyphTable[102] = 280;
        glyphTable[103] = 282;
        glyphTable[104] = 283;
        glyphTable[105] = 281;
        glyphTable[106] = 288;
        glyphTable[107] = 290;
        glyphTable[108] = 296;
        glyphTable[109] = 298;
        glyphTable[110] = 304;
        glyphTable[111] = 306;
        glyphTable[112] = 312;
        glyphTable[113] = 314;
        glyphTable[114] = 320;
        glyphTable[115] = 322;
        glyphTable[116] = 328;
        glyphTable[117] = 330;
        glyphTable[118] = 331;
        glyphTable[119] = 329;
        glyphTable[120] = 336;
        glyphTable[121] = 338;
        glyphTable[122] = 339;
        glyphTable[123] = 337;
        glyphTable[124] = 344;
        glyphTable[125] = 346;
        glyphTable[126] = 347;
        glyphTable[127] = -1;
        glyphTable[128] = -1;
        glyphTable[129] = -1;
        glyphTable[130] = 345;
        glyphTable[131] = 352;
        glyphTable[132] = 354;
        glyphTable[133] = 355;
        glyphTable[134] = 353;
        glyphTable[135] = 360;
        glyphTable[136] = 362;
        glyphTable[137] = 363;
        glyphTable[138] = 361;
        glyphTable[139] = 368;
        glyphTable[140] = 370;
        glyphTable[141] = -1;
        glyphTable[142] = -1;
        glyphTable[143] = -1;
        glyphTable[144] = -1;
        glyphTable[145] = 371;
        glyphTable[146] = 369;
        glyphTable[147] = 376;
        glyphTable[148] = 378;
        glyphTable[149] = 379;
        glyphTable[150] = 377;
        glyphTable[151] = 384;
        glyphTable[152] = 386;
        glyphTable[153] = 387;
        glyphTable[154] = 385;
        glyphTable[155] = 392;
        glyphTable[156] = 394;
        glyphTable[157] = -1;
        glyphTable[158] = -1;
        glyphTable[159] = 395;
        glyphTable[160] = 393;
        glyphTable[161] = 400;
        glyphTable[162] = 402;
        glyphTable[163] = 403;
        glyphTable[164] = 401;
        glyphTable[165] = 408;
        glyphTable[166] = 410;
        glyphTable[167] = 411;
        glyphTable[168] = 409;
        glyphTable[169] = 416;
        glyphTable[170] = 418;
        glyphTable[171] = 419;
        glyphTable[172] = 417;
        glyphTable[173] = 432;
        glyphTable[174] = 434;
        glyphTable[175] = 428;
        glyphTable[176] = 430;
        glyphTable[177] = 435;
        glyphTable[178] = 433;
        glyphTable[179] = 440;
        glyphTable[180] = 442;
        glyphTable[181] = 443;
        glyphTable[182] = 441;
        glyphTable[183] = 448;
        glyphTable[184] = 450;
        glyphTable[185] = 451;
        glyphTable[186] = 449;
        glyphTable[187] = 456;
        glyphTable[188] = 458;
        glyphTable[189] = 464;
        glyphTable[190] = 466;
        glyphTable[191] = 467;
        glyphTable[192] = 465;
        glyphTable[193] = 472;
        glyphTable[194] = 474;
        glyphTable[195] = 475;
        glyphTable[196] = 473;
        glyphTable[197] = 345;
        glyphTable[198] = 352;
        glyphTable[199] = 354;
        glyphTable[200] = 368;
        glyphTable[201] = 370;
        glyphTable[202] = 371;
        glyphTable[203] = 369;
        glyphTable[204] = 376;
        glyphTable[205] = 378;
        glyphTable[206] = 393;
        glyphTable[207] = 432;
        glyphTable[208] = 154;
        glyphTable[209] = 153;
        glyphTable[210] = 158;
        glyphTable[211] = 141;
        glyphTable[212] = 159;
        glyphTable[213] = 143;
        glyphTable[214] = 152;
        glyphTable[215] = -1;
        glyphTable[216] = 144;
        glyphTable[217] = 145;
        glyphTable[218] = 146;
        glyphTable[219] = 147;
        glyphTable[220] = 148;
        glyphTable[221] = 149;
        glyphTable[222] = 150;
        glyphTable[223] = 136;
        glyphTable[224] = 139;
        glyphTable[225] = -1;
        glyphTable[226] = -1;
        glyphTable[227] = -1;
        glyphTable[228] = -1;
        glyphTable[229] = -1;
        glyphTable[230] = -1;
        glyphTable[231] = -1;
        glyphTable[232] = -1;
        glyphTable[233] = -1;
        glyphTable[234] = 409;
        glyphTable[235] = -1;
        glyphTable[236] = -1;
        glyphTable[237] = -1;
        glyphTable[238] = -1;
        glyphTable[239] = -1;
        glyphTable[240] = -1;
        glyphTable[241] = 355;
        glyphTable[242] = 353;
        glyphTable[243] = 360;
        glyphTable[244] = 362;
        glyphTable[245] = 363;
        glyphTable[246] = 361;
        glyphTable[247] = 379;
        glyphTable[248] = 377;
        glyphTable[249] = 384;
        glyphTable[250] = 386;
        glyphTable[251] = 387;
        glyphTable[252] = 385;
        glyphTable[253] = 392;
        glyphTable[254] = 394;
        glyphTable[255] = 395;
        glyphTable[256] = -1;
        glyphTable[257] = -1;
        glyphTable[258] = -1;
        glyphTable[259] = -1;
        glyphTable[260] = -1;
        glyphTable[261] = -1;
        glyphTable[262] = -1;
        glyphTable[263] = -1;
        glyphTable[264] = -1;
        glyphTable[265] = -1;
        glyphTable[266] = -1;
        glyphTable[267] = -1;
        glyphTable[268] = -1;
        glyphTable[269] = -1;
        glyphTable[270] = -1;
        glyphTable[271] = -1;
        glyphTable[272] = -1;
        glyphTable[273] = -1;
        glyphTable[274] = -1;
        glyphTable[275] = -1;
        glyphTable[276] = -1;
        glyphTable[277] = -1;
        glyphTable[278] = -1;
        glyphTable[279] = -1;
        glyphTable[280] = -1;
        glyphTable[281] = -1;
        glyphTable[282] = -1;
        glyphTable[283] = -1;
        glyphTable[284] = -1;
        glyphTable[285] = -1;
        glyphTable[286] = -1;
        glyphTable[287] = -1;
        glyphTable[288] = -1;
        glyphTable[289] = -1;
        glyphTable[290] = -1;
        glyphTable[291] = -1;
        glyphTable[292] = -1;
        glyphTable[293] = -1;
        glyphTable[294] = -1;
        glyphTable[295] = -1;
        glyphTable[296] = -1;
        glyphTable[297] = -1;
        glyphTable[298] = -1;
        glyphTable[299] = -1;
        glyphTable[300] = -1;
        glyphTable[301] = 140;
        glyphTable[302] = 142;
        glyphTable[303] = 138;
        glyphTable[304] = 198;
        glyphTable[305] = 105;
        glyphTable[306] = 106;
        glyphTable[307] = 107;
        glyphTable[308] = 108;
        glyphTable[309] = 109;
        glyphTable[310] = 110;
        glyphTable[311] = 111;
        glyphTable[312] = 112;
        glyphTable[313] = 113;
        glyphTable[314] = -1;
        glyphTable[315] = -1;
        glyphTable[316] = -1;
        glyphTable[317] = -1;
        glyphTable[318] = -1;
        glyphTable[319] = -1;
        glyphTable[320] = -1;
        glyphTable[321] = -1;
        glyphTable[322] = -1;
        glyphTable[323] = -1;
        glyphTable[324] = -1;
        glyphTable[325] = -1;
        glyphTable[326] = -1;
        glyphTable[327] = -1;
        glyphTable[328] = -1;
        glyphTable[329] = -1;
        glyphTable[330] = -1;
        glyphTable[331] = -1;
        glyphTable[332] = -1;
        glyphTable[333] = -1;
        glyphTable[334] = -1;
        glyphTable[335] = -1;
        glyphTable[336] = -1;
        glyphTable[337] = -1;
        glyphTable[338] = -1;
        glyphTable[339] = -1;
        glyphTable[340] = -1;
        glyphTable[341] = -1;
        glyphTable[342] = -1;
        glyphTable[343] = -1;
        glyphTable[344] = -1;
        glyphTable[345] = -1;
        glyphTable[346] = -1;
        glyphTable[347] = -1;
        glyphTable[348] = -1;
        glyphTable[349] = -1;
        glyphTable[350] = -1;
        glyphTable[351] = -1;
        glyphTable[352] = -1;
        glyphTable[353] = -1;
        glyphTable[354] = -1;
        glyphTable[355] = -1;
        glyphTable[356] = -1;
        glyphTable[357] = -1;
        glyphTable[358] = -1;
        glyphTable[359] = -1;
        glyphTable[360] = -1;
        glyphTable[361] = -1;
        glyphTable[362] = -1;
        glyphTable[363] = -1;
        glyphTable[364] = -1;
        glyphTable[365] = -1;
        glyphTable[366] = -1;
        glyphTable[367] = -1;
        glyphTable[368] = -1;
        glyphTable[369] = -1;
        glyphTable[370] = -1;
        glyphTable[371] = -1;
        glyphTable[372] = -1;
        glyphTable[373] = -1;
        glyphTable[374] = -1;
        glyphTable[375] = -1;
        glyphTable[376] = -1;
        glyphTable[377] = -1;
        glyphTable[378] = -1;
        glyphTable[379] = -1;
        glyphTable[380] = -1;
        glyphTable[381] = -1;
        glyphTable[382] = -1;
        glyphTable[383] = -1;
        glyphTable[384] = -1;
        glyphTable[385] = -1;
        glyphTable[386] = -1;
        glyphTable[387] = -1;
        glyphTable[388] = -1;
        glyphTable[389] = -1;
        glyphTable[390] = -1;
        glyphTable[391] = -1;
        glyphTable[392] = -1;
        glyphTable[393] = -1;
        glyphTable[394] = -1;
        glyphTable[395] = -1;
        glyphTable[396] = -1;
        glyphTable[397] = -1;
        glyphTable[398] = -1;
        glyphTable[399] = -1;
        glyphTable[400] = 199;
        glyphTable[401] = 160;
        glyphTable[402] = 161;
        glyphTable[403] = 162;
        glyphTable[404] = 163;
        glyphTable[405] = 164;
        glyphTable[406] = 165;
        glyphTable[407] = 166;
        glyphTable[408] = 167;
        glyphTable[409] = 168;
        glyphTable[410] = 169;
        glyphTable[411] = 170;
        glyphTable[412] = 171;
        glyphTable[413] = 172;
        glyphTable[414] = 173;
        glyphTable[415] = 174;
        glyphTable[416] = 175;
        glyphTable[417] = 176;
        glyphTable[418] = 177;
        glyphTable[419] = 178;
        glyphTable[420] = 179;
        glyphTable[421] = 180;
        glyphTable[422] = 181;
        glyphTable[423] = 182;
        glyphTable[424] = 183;
        glyphTable[425] = 184;
        glyphTable[426] = 185;
        glyphTable[427] = 186;
        glyphTable[428] = 187;
        glyphTable[429] = 188;
        glyphTable[430] = 189;
        glyphTable[431] = 190;
        glyphTable[432] = 191;
        glyphTable[433] = -1;
        glyphTable[434] = -1;
        glyphTable[435] = -1;
        glyphTable[436] = -1;
        glyphTable[437] = -1;
        glyphTable[438] = -1;
        glyphTable[439] = -1;
        glyphTable[440] = -1;
        glyphTable[441] = -1;
        glyphTable[442] = -1;
        glyphTable[443] = -1;
        glyphTable[444] = -1;
        glyphTable[445] = -1;
        glyphTable[446] = -1;
        glyphTable[447] = -1;
        glyphTable[448] = -1;
        glyphTable[449] = -1;
        // shapeText emits codes 450 to 453 and 458 to 461 for its three specially shaped letters.
        // decodeGlyphs maps them through these entries; for example, 451 becomes 214 and 461
        // becomes 211.
        glyphTable[450] = 212;
        glyphTable[451] = 214;
        glyphTable[452] = 244;
        glyphTable[453] = 246;
        glyphTable[454] = -1;
        glyphTable[455] = -1;
        glyphTable[456] = -1;
        glyphTable[457] = -1;
        glyphTable[458] = 208;
        glyphTable[459] = 209;
        glyphTable[460] = 210;
        glyphTable[461] = 211;
        glyphTable[462] = -1;
        glyphTable[463] = -1;
        glyphTable[464] = -1;
        glyphTable[465] = -1;
        glyphTable[466] = -1;
        glyphTable[467] = -1;
        glyphTable[468] = -1;
        glyphTable[469] = -1;
        glyphTable[470] = -1;
        glyphTable[471] = -1;
        glyphTable[472] = -1;
        glyphTable[473] = -1;
        glyphTable[474] = -1;
        glyphTable[475] = -1;
        glyphTable[476] = -1;
        glyphTable[477] = -1;
        glyphTable[478] = -1;
        glyphTable[479] = -1;
        glyphTable[480] = -1;
        glyphTable[481] = -1;
        glyphTable[482] = -1;
        glyphTable[483] = -1;
        glyphTable[484] = -1;
        glyphTable[485] = -1;
        glyphTable[486] = -1;
        glyphTable[487] = -1;
        glyphTable[488] = -1;
        glyphTable[489] = -1;
        glyphTable[490] = -1;
        glyphTable[491] = -1;
        glyphTable[492] = -1;
        glyphTable[493] = -1;
        glyphTable[494] = -1;
        glyphTable[495] = -1;
        glyphTable[496] = -1;
        glyphTable[497] = -1;
        glyphTable[498] = -1;
        glyphTable[499] = -1;
        glyphTable[500] = -1;
        glyphTable[501] = 205;
        glyphTable[502] = 207;
        glyphTable[503] = 424;
        glyphTable[504] = 427;
        glyphTable[505] = 425;
        glyphTable[506] = 426;
        glyphTable[507] = 197;
        glyphTable[508] = -1;
        glyphTable[509] = -1;
        glyphTable[510] = -1;
        glyphTable[511] = -1;
        
        // Display properties
        paint = p;
        
        // Initialize
        initialize();
    }
    
    /**
     * Does nothing; the constructor calls it once the table and paint are set.
     */
    void initialize() {}
    
    /** Width of s at text size size, measured with this measurer's paint. */
    float measureText(String s, int size) {
        // The size is set on the shared paint before measuring, so the width is always for the
        // size given, and the paint keeps that size afterwards.
        paint.setTextSize(size);
        return paint.measureText(s);
    }
    
    /**
     * Linear scan of the static letters string. It is true only for chars listed there, so tatweel
     * counts as a letter, while marks, digits, spaces and Latin text do not.
     */
    boolean isLetter(char c) {
        boolean result = false;
        for (int i=0; i<letters.length(); i++)
            if (letters.charAt(i) == c) {
                result = true;
                break;
            }
        
        return result;
    }
    
    /**
     * True for the chars in nonConnectingChars. shapeText pairs it with isLetter to ask whether
     * the previous letter joins forward to the current one.
     */
    boolean isNonConnecting(char c) {
        boolean result = false;
        for (int i=0; i<nonConnectingChars.length(); i++)
            if (nonConnectingChars.charAt(i) == c) {
                result = true;
                break;
            }
        
        return result;
    }
    
    /**
     * Linear scan of the static marks string. shapeText uses it to skip combining marks when
     * looking for a char's neighbours.
     */
    boolean isMark(char c) {
        boolean result = false;
        for (int i=0; i<marks.length(); i++)
            if (marks.charAt(i) == c) {
                result = true;
                break;
            }
        
        return result;
    }
    
    /**
     * Static check over both sets, letters first; it returns true as soon as either scan finds c,
     * and false only after both scans fail.
     */
    public static boolean isLetterOrMark(char c) {
        boolean result = false;
        for (int i=0; i<letters.length(); i++)
            if (c == letters.charAt(i)) {
                result = true;
                return result;
            }
        for (int i=0; i<marks.length(); i++)
            if (c == marks.charAt(i)) {
                result = true;
                return result;
            }
        
        return result;
    }
    
    /**
     * Produces codes in logical order, one or more per consumed input char. The before and after
     * neighbours are read from s, not from chars, so replacements made in chars for the current
     * char never change how its neighbours are classified.
     */
    String shapeText(String s) {
        StringBuilder result = new StringBuilder();
        Vector<TextEntry> variants;
        char[]chars = s.toCharArray();
        char before, after;
        
        // i is also advanced inside the loop, by one for each combined mark pair and by the length
        // of each digit run.
        for (int i=0; i<s.length(); i++) {
            // Printable ASCII is shifted by 268. For example, 'A' (65) becomes 333, which
            // decodeGlyphs later maps by its range rule to 102. Every char from '!' to '~' takes
            // this branch, so none of them reaches the branches below.
            if (chars[i] >= 33 && chars[i] <= 126)
                result.append((char)(chars[i]+268));
            else {
                // The replacement is made only in chars, before the lookup, so this letter's forms
                // are read from the database under the replaced code.
                if (chars[i] == '\u06CC')
                    chars[i] = (char)1610;
                // The lookup runs for every char outside 33 to 126, including spaces and newlines,
                // before the branches below decide whether the forms are used. While another
                // lookup holds the static flag, it returns an empty vector.
                variants = loadGlyphVariants(chars[i]);
                // Fixed outputs are checked first. Spaces and newlines are copied, and '\r'
                // produces nothing, so a "\r\n" pair leaves only the newline for reverseLines to
                // split on.
                if (chars[i] == ' ')
                    result.append(" ");
                else if (chars[i] == '~')
                    result.append((char)(400));
                else if (chars[i] == '|')
                    result.append((char)(304));
                else if (chars[i] == '.')
                    result.append('.');
                else if (chars[i] == '\n')
                    result.append((char)10);
                else if (chars[i] == '\r') {
                    // Carriage returns are dropped
                    }
                else if (chars[i] == ' ')
                    result.append(' ');
                else if (chars[i] == '\u0654')
                    result.append((char)226);
                else if (chars[i] == '\u064B'
                        && i+1<chars.length
                        && chars[i+1] == '\u06ED') {
                    // Each of these three mark pairs is emitted as one combined code, and i skips
                    // the second mark, so the pair consumes two input chars. The i+1 bound check
                    // keeps a lone mark at the end from reading past the array.
                    result.append((char)(301));
                    i += 1;
                    }
                else if (chars[i] == '\u064C'
                        && i+1<chars.length
                        && chars[i+1] == '\u06ED') {
                    result.append((char)(302));
                    i += 1;
                    }
                else if (chars[i] == '\u064D'
                        && i+1<chars.length
                        && chars[i+1] == '\u06E2') {
                    result.append((char)(303));
                    i += 1;
                    }
                else {
                    if (chars[i] == '\'')
                        chars[i] = '"';
                    // Determine character before and after it
                    before = ' ';
                    // Walks left, skipping marks. It stops at index 0 even when that char is a
                    // mark. When i is 0, before stays ' ', so the first char of the string never
                    // counts as joined from the right.
                    for (int j=i-1; j>=0; j--)
                        if (!isMark(s.charAt(j)) || j <= 0) {
                            before = s.charAt(j);
                            break;
                            }
                    after = ' ';
                    // Walks right, skipping marks. It stops at the last char even when that char
                    // is a mark, and leaves ' ' when i is already last.
                    for (int j=i+1; j<s.length(); j++)
                        if (!isMark(s.charAt(j))
                                || j >= s.length()-1) {
                            after = s.charAt(j);
                            break;
                            }
                    // This branch sees only digits outside the ASCII shift. A run d1 d2 d3 is
                    // appended as d3 d2 d1, so after reverseLines flips the whole line it reads d1
                    // d2 d3 again. The inner loop stops at the first non-digit or the end of
                    // input, leaving i one past the run; the i-- undoes that step before the for
                    // loop's i++.
                    if (Character.isDigit(chars[i])) {
                        Vector<Character> reverse = new Vector<Character>();
                        while (Character.isDigit(chars[i])) {
                            reverse.add(chars[i]);
                            i++;
                            if (i < chars.length) continue;
                            else break;
                            }
                        for (int k=reverse.size()-1; k>=0; k--)
                            result.append(reverse.elementAt(k));
                        i--;
                        continue;
                        }
                    // This letter only joins on its right. It is emitted as 451 when the previous
                    // letter joins forward, and as 450 otherwise, without using database rows.
                    if (chars[i] == '\u0624') {
                        if (isLetter(before) && !isNonConnecting(before))
                            result.append((char)(451));
                        else result.append((char)(450));
                        }
                    else if (chars[i] == '\u0629') {
                        if (isLetter(before) && !isNonConnecting(before))
                            result.append((char)(453));
                        else result.append((char)(452));
                        }
                    else if (chars[i] == '\u0626') {
                        // Four fixed forms: base 458, plus 2 when the previous letter joins
                        // forward, plus 1 when the next char is a letter. Joined on both sides
                        // gives 461; joined only after gives 459.
                        if (isLetter(before) && !isNonConnecting(before)) {
                            if (isLetter(after))
                                result.append((char)(461));
                            else result.append((char)(460));
                            }
                        else if (isLetter(after))
                            result.append((char)(459));
                        else result.append((char)(458));
                        }
                    else {
                        // Number of usable forms and index of the first one
                        int count = variants.size();
                        int offset;
                        // Six database rows are narrowed to four for U+062A, starting at row 2.
                        // Any other char with six rows keeps count 6 and falls to the default
                        // case, which takes row 0.
                        if (count == 6) {
                            if (chars[i] == '\u0629') {
                                offset = 0;
                                count = 2;
                                }
                            else if (chars[i] == '\u062A') {
                                count = 4;
                                offset = 2;
                                }
                            else offset = 0;
                            }
                        else offset = 0;
                        // The row count selects the rule. With 0 rows nothing is appended, so the
                        // char vanishes. One row is used as is. Two rows choose joined or isolated
                        // from the previous letter. Four rows are indexed by both neighbours.
                        // Counts of 3, 5 or more take row 0.
                        switch (count) {
                            case 0:
                                break;
                            case 1:
                                result.append(variants.elementAt(0).converted);
                                break;
                            case 2:
                                if (isLetter(before) && !isNonConnecting(before))
                                    result.append(variants.elementAt(1).converted);
                                else result.append(variants.elementAt(0).converted);
                                break;
                            case 4:
                                int pos;
                                // pos = offset, plus 1 when the previous letter joins forward,
                                // plus 2 when the next char is a letter. For U+062A (offset 2)
                                // with a joining letter before and a letter after, that reads row
                                // 5, the last of its six rows.
                                if (isLetter(before) && !isNonConnecting(before))
                                    pos = offset + 1;
                                else pos = offset + 0;
                                if (isLetter(after))
                                    pos += 2;
                                result.append(variants.elementAt(pos).converted);
                                break;
                            default:
                                result.append(variants.elementAt(0).converted);
                                break;
                            }
                        }
                    }
                }
    		}
		// Both paths reverse the shaped string line by line. Only the visual-order path then maps
		// the codes through decodeGlyphs.
		if (!visualOrder)
			return reverseLines(result.toString());
		else 
			return decodeGlyphs(reverseLines(result.toString()));
        }
    
    /**
    * Transforms the unicode glyph chars to internal chars
    */
    String decodeGlyphs(String s) {
        // Range checks come before the table, so a char inside one of these ranges never reaches
        // glyphTable, even when it has an entry there.
        StringBuilder result = new StringBuilder();
        for (int i=0; i<s.length(); i++) {
            // 1776 to 1785 become 48 to 57, the ASCII digits '0' to '9'. The next two ranges cover
            // 301 to 350, minus 231 giving 70 to 119, and 351 to 390, minus 191 giving 160 to 199.
            if (s.charAt(i) >= 0x6F0 && s.charAt(i) <= 0x6F9)
                result.append((char)(s.charAt(i)-1728));
            else if (s.charAt(i) >= 0x12D && s.charAt(i) <= 0x15E)
                result.append((char)(s.charAt(i)-231));
            else if (s.charAt(i) >= 0x15F && s.charAt(i) <= 0x186)
                result.append((char)(s.charAt(i)-191));
            else if (s.charAt(i) == 0xEB)
                result.append('A');
            else if (s.charAt(i) == 0xEC)
                result.append('B');
            else if (s.charAt(i) == 0xED)
                result.append('C');
            else if (s.charAt(i) == 0xEE)
                result.append('D');
            else {
                // A char at or above glyphTable.length that matches no range is dropped, not
                // copied. Below that bound, -1 keeps the char and any other entry replaces it; for
                // example, newline (10) maps to 10, and 226 stays 226.
                if (s.charAt(i) < glyphTable.length) {
                    if (glyphTable[s.charAt(i)] != -1)
                        result.append((char)glyphTable[s.charAt(i)]);
                    else result.append(s.charAt(i));
                    }
				}
            }
        
        return result.toString();
        }
    
    /**
     * Reverses the chars of each line and appends "\r\n" after every line, the last included.
     * String.split drops trailing empty strings, so trailing newlines in s are lost. An empty s
     * still yields one empty line, giving "\r\n".
     */
    String reverseLines(String s) {
        // Split s into its lines
        String[] splited = s.split("\n");
        String result = "";
        for (int i=0; i<splited.length; i++) {
            String reverse = "";
            for (int k=splited[i].length()-1; k>=0; k--)
                reverse += splited[i].charAt(k);
            splited[i] = reverse;
            }
        
        for (int i=0; i<splited.length; i++)
            result += splited[i]+"\r\n";
        
        return result;
        }
    /**
    * Retrieves glyph variants for a specified unicode character
    *
    * @param ch Unicode character code
    * @return Glyph code vector
    * @see TextEntry
    */
    Vector<TextEntry> loadGlyphVariants(char ch) {
    	// Opens, queries and closes the database on every call, and keeps the static flag cleared
    	// for that span, so an overlapping call returns an empty vector. shapeText picks forms by
    	// row position, so the shaping depends on the order in which the rows come back.
    	if (databaseFree) {
    		databaseFree = false;
	        Vector<TextEntry> result;
	        // The database is opened read-only at Shamim/Unicode.mdb under MainForm.storagePath.
	        // NO_LOCALIZED_COLLATORS opens it without localized collator support.
	        SQLiteDatabase dataBase = SQLiteDatabase.openDatabase(new File(MainForm.storagePath+"/Shamim/Unicode.mdb"
	                ).getAbsolutePath(), null,
	                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	        // The char is bound as a one-char string parameter and compared with the Char column;
	        // a char with no rows yields an empty vector.
	        Cursor cursor = dataBase.rawQuery("SELECT Char, Glyph, Converted FROM Map "
	                + "WHERE (Char = ?)", new String[] { String.valueOf(ch) });
	        
	        result = new Vector<TextEntry>();
	        while (cursor.moveToNext()) {
	            // Each row's Char is read as an int, and its Glyph and Converted columns as
	            // strings, into a TextEntry; shapeText appends that entry's converted field.
	            result.add(new TextEntry(this, cursor.getInt(0),
	                    cursor.getString(1), cursor.getString(2)));
				}
	        
	        cursor.close();
	        dataBase.close();
	        databaseFree = true;
	        return result;
    		}
    	else 
    		return new Vector<TextEntry>();
        }
    }
