/*
 * Publishes two groups of shared constants and no behaviour: int constants whose values all lie
 * between 0 and 15, and int arrays of large integer values built once when the class initializes.
 * Many int constants share a value and many arrays share entries, so a value alone often cannot
 * tell which named constant it came from. Every array lists its entries in strictly ascending
 * order, and edits should keep that order to match the rest. The ints are compile-time constants,
 * so code compiled against them embeds the numbers and must be rebuilt after a change.
 */
package app.leave;

public abstract class StyleIds2 {
    /**
     * gravityMode's value 2 is held by nine constants in all: orientationMode, animationMode,
     * catchKind, forKind, superKind, volatileKind, yuLevel and rwMode as well.
     */
    public static final int gravityMode = 2;
    /**
     * textAlignment's 14 is shared only with finallyKind.
     */
    public static final int textAlignment = 14;
    /**
     * fontWeight's 12 is shared only with defaultKind and ghLevel.
     */
    public static final int fontWeight = 12;
    /**
     * iconSize's 7 is shared with instanceofKind, publicKind and cwMode.
     */
    public static final int iconSize = 7;
    /**
     * paddingMode's 10 is shared with stateTen, switchKind and n15Mode.
     */
    public static final int paddingMode = 10;
    /**
     * cornerStyle's 11 is shared with throwsKind, styleMode and faLevel.
     */
    public static final int cornerStyle = 11;
    /**
     * lineSpacing's 6 is shared with tintMode, implementsKind and nativeKind.
     */
    public static final int lineSpacing = 6;
    /**
     * borderWidth's 9 is shared with cwzMode, staticKind and jpMode.
     */
    public static final int borderWidth = 9;
    /**
     * shadowRadius's 5 is shared with caseKind, importKind, transientKind and fwLevel.
     */
    public static final int shadowRadius = 5;
    /**
     * orientationMode, animationMode and gravityMode are all 2, so a switch could not list two of
     * them as case labels, because Java rejects a duplicate case label at compile time.
     */
    public static final int orientationMode = 2;
    public static final int animationMode = 2;
    public static final int tintMode = 6;
    /**
     * Zero is the most shared value. It is held by fourteen constants: visibilityNone, scaleNone,
     * noneKind, thisKind, constKind, doKind, elseKind, jokMode, privateKind, continueKind, gzMode,
     * gtMode, r2Mode and wdMode.
     */
    public static final int visibilityNone = 0;
    public static final int scaleNone = 0;
    /**
     * elevationLevel's 4 is shared with whileKind, protectedKind, tryKind and xdLevel.
     */
    public static final int elevationLevel = 4;
    /**
     * radiusLevel's 8 is shared with returnKind, syncKind and sizeLevel.
     */
    public static final int radiusLevel = 8;
    /**
     * ellipsizeMode's 13 is shared only with extendsKind.
     */
    public static final int ellipsizeMode = 13;
    /**
     * One is the second most shared value. It is held by eleven constants: stateOne, abstractKind,
     * gotoKind, breakKind, ifKind, finalKind, strictKind, nuMode, ywMode, irMode and rrLevel.
     */
    public static final int stateOne = 1;
    public static final int stateTen = 10;
    /**
     * attrsBase shares ten entries with attrsBr: 2130903191 through 2130903196, plus 2130903401,
     * 2130903447, 2130903503 and 2130903578. Editing one list does not change the other.
     */
    public static final int[] attrsBase = new int[]{2130903089, 2130903090, 2130903091, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903210, 2130903216, 2130903217, 2130903234, 2130903282, 2130903287, 2130903292, 2130903293, 2130903295, 2130903305, 2130903316, 2130903401, 2130903429, 2130903447, 2130903451, 2130903452, 2130903503, 2130903506, 2130903578, 2130903588};
    /**
     * attrsWindow's single entry also opens attrsFinally and attrsImplements, and
     * attrsFullscreen's opens attrsNative. Each initializer still creates its own separate array
     * object.
     */
    public static final int[] attrsWindow = new int[]{16842931};
    public static final int[] attrsFullscreen = new int[]{16843071};
    /**
     * Five of attrsCard's six entries also appear in attrsBase; only 2130903169 is absent from it.
     */
    public static final int[] attrsCard = new int[]{2130903089, 2130903090, 2130903169, 2130903282, 2130903506, 2130903588};
    public static final int[] attrsButton = new int[]{2130903243, 2130903306};
    public static final int[] attrsCaption = new int[]{16842994, 2130903124, 2130903125, 2130903392, 2130903393, 2130903426, 2130903477, 2130903478};
    /**
     * The value 2130903234 appears in six arrays: attrsBase, attrsElevation, attrsThrow,
     * attrsAbstract, attrsT0 and attrsLe.
     */
    public static final int[] attrsElevation = new int[]{16842964, 16843919, 16844096, 2130903234, 2130903244, 2130903387};
    public static final int abstractKind = 1;
    /**
     * attrsGoto holds four consecutive values, 2130903493 through 2130903496.
     */
    public static final int[] attrsGoto = new int[]{2130903493, 2130903494, 2130903495, 2130903496};
    public static final int gotoKind = 1;
    public static final int noneKind = 0;
    public static final int[] attrsThis = new int[]{2130903385, 2130903386};
    public static final int thisKind = 0;
    public static final int breakKind = 1;
    public static final int[] attrsBreak = new int[]{16843033, 2130903489, 2130903576, 2130903577};
    public static final int caseKind = 5;
    public static final int[] attrsCatch = new int[]{16843074, 2130903573, 2130903574, 2130903575};
    public static final int catchKind = 2;
    /**
     * attrsClass, attrsConst, attrsPublic and attrsW4 are the only arrays that begin with
     * 16842804.
     */
    public static final int[] attrsClass = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int classKind = 3;
    /**
     * attrsConst ends with the same two entries as attrsFa, 2130903267 and 2130903541.
     */
    public static final int[] attrsConst = new int[]{16842804, 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903264, 2130903267, 2130903324, 2130903388, 2130903541};
    public static final int constKind = 0;
    public static final int cwzMode = 9;
    public static final int doKind = 0;
    public static final int ejMode = 3;
    public static final int elseKind = 0;
    public static final int forKind = 2;
    public static final int ifKind = 1;
    public static final int implementsKind = 6;
    public static final int importKind = 5;
    public static final int instanceofKind = 7;
    public static final int jokMode = 0;
    /**
     * attrsFinal runs from 2130903040 through 2130903052 and resumes at 2130903054. The skipped
     * 2130903053 appears in attrsD1 instead.
     */
    public static final int[] attrsFinal = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903083, 2130903104, 2130903118, 2130903119, 2130903120, 2130903121, 2130903122, 2130903126, 2130903127, 2130903138, 2130903143, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903185, 2130903203, 2130903212, 2130903213, 2130903214, 2130903218, 2130903220, 2130903223, 2130903224, 2130903231, 2130903232, 2130903233, 2130903292, 2130903304, 2130903390, 2130903391, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130903437, 2130903438, 2130903439, 2130903446, 2130903448, 2130903455, 2130903456, 2130903457, 2130903458, 2130903469, 2130903470, 2130903471, 2130903472, 2130903486, 2130903487, 2130903510, 2130903552, 2130903553, 2130903554, 2130903555, 2130903557, 2130903558, 2130903559, 2130903560, 2130903563, 2130903564, 2130903591, 2130903592, 2130903593, 2130903594, 2130903604, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615};
    /**
     * 2130903092, the first entry here, also appears in attrsAbstract, attrsSynchronized and
     * attrsMv.
     */
    public static final int[] attrsSuper = new int[]{2130903092, 2130903252, 2130903253, 2130903254, 2130903255, 2130903288};
    public static final int finalKind = 1;
    public static final int[] attrsThrow = new int[]{2130903234, 2130903310, 2130903312, 2130903314, 2130903315, 2130903319, 2130903320, 2130903321, 2130903323, 2130903423};
    public static final int throwKind = 3;
    /**
     * attrsWhile skips 2130903100 between its second and third entries, and that value is
     * attrsBox's only entry.
     */
    public static final int[] attrsWhile = new int[]{2130903098, 2130903099, 2130903101, 2130903102};
    public static final int whileKind = 4;
    public static final int[] attrsImport = new int[]{2130903078};
    public static final int[] attrsNative = new int[]{16843071, 16843072, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903197, 2130903198, 2130903199, 2130903200, 2130903201};
    public static final int nativeKind = 6;
    public static final int newKind = 3;
    public static final int[] attrsPublic = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130903140, 2130903141, 2130903142, 2130903144, 2130903145, 2130903146, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903158, 2130903159, 2130903160, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903167, 2130903168, 2130903286, 2130903296, 2130903300, 2130903463, 2130903475, 2130903565, 2130903567};
    public static final int[] attrsReturn = new int[]{2130903139, 2130903154, 2130903155, 2130903156, 2130903479, 2130903480};
    public static final int returnKind = 8;
    public static final int[] attrsStatic = new int[]{2130903172, 2130903173, 2130903202, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251, 2130903464, 2130903466, 2130903498, 2130903578, 2130903579, 2130903590};
    public static final int staticKind = 9;
    public static final int[] attrsSwitch = new int[]{2130903330, 2130903331};
    public static final int switchKind = 10;
    public static final int syncKind = 8;
    public static final int[] attrsThrows = new int[]{16843173, 16843551, 2130903079};
    public static final int throwsKind = 11;
    public static final int[] attrsDefault = new int[]{16843015, 2130903128, 2130903129};
    public static final int defaultKind = 12;
    public static final int[] attrsExtends = new int[]{2130903322, 2130903497};
    public static final int extendsKind = 13;
    public static final int[] attrsFinally = new int[]{16842931, 2130903327, 2130903328, 2130903329, 2130903373, 2130903382, 2130903383};
    public static final int finallyKind = 14;
    /**
     * attrsPackage's two entries are also the first two entries of attrsDp.
     */
    public static final int[] attrsPackage = new int[]{2130903107, 2130903108};
    public static final int packageKind = 15;
    public static final int[] attrsPrivate = new int[]{2130903081, 2130903082, 2130903094, 2130903174, 2130903221, 2130903279, 2130903485, 2130903569};
    public static final int privateKind = 0;
    public static final int[] attrsAbstract = new int[]{2130903092, 2130903093, 2130903103, 2130903234, 2130903256, 2130903257, 2130903286, 2130903294, 2130903420, 2130903450, 2130903463, 2130903475, 2130903603};
    public static final int protectedKind = 4;
    public static final int publicKind = 7;
    /**
     * attrsContinue, attrsImport, attrsBo, attrsYu and attrsBox each hold a single entry, as
     * attrsWindow and attrsFullscreen do.
     */
    public static final int[] attrsContinue = new int[]{2130903097};
    public static final int continueKind = 0;
    public static final int[] attrsStrictfp = new int[]{2130903317, 2130903389};
    public static final int strictKind = 1;
    public static final int superKind = 2;
    /**
     * attrsVolatile is the six consecutive values 2130903268 through 2130903273.
     */
    public static final int[] attrsVolatile = new int[]{2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273};
    public static final int[] attrsInterface = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903266, 2130903274, 2130903275, 2130903276, 2130903602};
    public static final int interfaceKind = 3;
    public static final int[] attrsProtected = new int[]{16843017, 16843264, 2130903277};
    public static final int[] attrsTransient = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903217, 2130903219, 2130903422, 2130903474};
    public static final int transientKind = 5;
    public static final int tryKind = 4;
    public static final int[] attrsImplements = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int volatileKind = 2;
    public static final int[] attrsInstanceof = new int[]{16843436, 16843437};
    /**
     * attrsSynchronized ends with the two entries that make up attrsJp.
     */
    public static final int[] attrsSynchronized = new int[]{16843191, 16843192, 16843193, 16843194, 2130903092, 2130903093, 2130903205, 2130903295, 2130903297, 2130903298, 2130903299, 2130903301, 2130903302, 2130903463, 2130903499, 2130903500};
    public static final int[] attrsJp = new int[]{2130903499, 2130903500};
    public static final int jpMode = 9;
    public static final int[] attrsDp = new int[]{2130903107, 2130903108, 2130903147, 2130903157, 2130903161, 2130903175, 2130903176, 2130903182, 2130903183, 2130903184, 2130903233, 2130903265, 2130903416, 2130903417, 2130903430, 2130903465, 2130903482, 2130903534, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903556, 2130903561, 2130903562, 2130903566};
    /**
     * Five of attrsStyle's six entries also appear in attrsD1; only 16843232 does not.
     */
    public static final int[] attrsStyle = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int styleMode = 11;
    public static final int[] attrsD1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903072, 2130903080, 2130903190, 2130903301, 2130903302, 2130903431, 2130903473, 2130903595};
    public static final int[] attrsGz = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903449, 2130903501};
    public static final int gzMode = 0;
    /**
     * attrsT0 and attrsThrow share five entries: 2130903234, 2130903310, 2130903315, 2130903321
     * and 2130903423.
     */
    public static final int[] attrsT0 = new int[]{16842964, 16842973, 16843039, 2130903234, 2130903281, 2130903310, 2130903311, 2130903313, 2130903315, 2130903318, 2130903321, 2130903423};
    public static final int[] attrsNu = new int[]{16843126, 16843465, 2130903432};
    public static final int nuMode = 1;
    public static final int[] attrsBo = new int[]{2130903492};
    public static final int[] attrsGt = new int[]{2130903433, 2130903436};
    public static final int gtMode = 0;
    public static final int[] attrsYw = new int[]{16842948, 16842993, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903326, 2130903462, 2130903484, 2130903490};
    public static final int ywMode = 1;
    public static final int[] attrsYu = new int[]{2130903307};
    public static final int yuLevel = 2;
    public static final int[] attrsBox = new int[]{2130903100};
    public static final int[] attrsXd = new int[]{16842970, 16843039, 16843296, 16843364, 2130903162, 2130903186, 2130903211, 2130903280, 2130903303, 2130903325, 2130903453, 2130903454, 2130903467, 2130903468, 2130903502, 2130903507, 2130903605};
    public static final int xdLevel = 4;
    public static final int[] attrsFw = new int[]{2130903482, 2130903483};
    public static final int fwLevel = 5;
    public static final int[] attrsLe = new int[]{16843039, 2130903234, 2130903418};
    public static final int[] attrsCw = new int[]{16842930, 16843126, 16843131, 16843362, 2130903447};
    public static final int cwMode = 7;
    public static final int[] attrsSize = new int[]{16843044, 16843045, 16843074, 2130903476, 2130903488, 2130903508, 2130903509, 2130903511, 2130903570, 2130903571, 2130903572, 2130903596, 2130903597, 2130903598};
    public static final int sizeLevel = 8;
    public static final int[] attrsG0 = new int[]{16842754, 16842994, 16843087};
    /**
     * attrsN15 runs from 2130903512 through 2130903533 and then from 2130903535 to 2130903537. The
     * skipped 2130903534 is in attrsDp.
     */
    public static final int[] attrsN15 = new int[]{2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903535, 2130903536, 2130903537};
    public static final int n15Mode = 10;
    public static final int[] attrsFa = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130903267, 2130903541};
    public static final int faLevel = 11;
    public static final int[] attrsGh = new int[]{16842906, 16843088, 2130903109, 2130903110, 2130903111, 2130903112, 2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903206, 2130903207, 2130903208, 2130903209, 2130903238, 2130903239, 2130903283, 2130903284, 2130903285, 2130903289, 2130903290, 2130903291, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444};
    public static final int ghLevel = 12;
    public static final int[] attrsW4 = new int[]{16842804, 2130903236, 2130903237};
    public static final int[] attrsBr = new int[]{16842927, 16843072, 2130903123, 2130903170, 2130903171, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903401, 2130903402, 2130903419, 2130903427, 2130903428, 2130903447, 2130903503, 2130903504, 2130903505, 2130903578, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587};
    /**
     * boxLevel's 3 is shared with ejMode, classKind, throwKind, newKind and interfaceKind.
     */
    public static final int boxLevel = 3;
    public static final int[] attrsVr = new int[]{16842752, 16842970, 2130903434, 2130903435, 2130903568};
    /**
     * vrLevel's 15 is the largest int constant here, and only packageKind shares it.
     */
    public static final int vrLevel = 15;
    /**
     * attrsMv, attrsElevation and attrsT0 all begin with 16842964.
     */
    public static final int[] attrsMv = new int[]{16842964, 2130903092, 2130903093};
    public static final int[] attrsIr = new int[]{16842960, 16842994, 16842995};
    public static final int irMode = 1;
    /**
     * The last four constants hold 0, 1, 2 and 0 in turn, so r2Mode and wdMode are equal.
     */
    public static final int r2Mode = 0;
    public static final int rrLevel = 1;
    public static final int rwMode = 2;
    public static final int wdMode = 0;
}
