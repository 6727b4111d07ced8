/*
 * Holds the settings of the VisualMorphs package: the analyzer and corpus file names, two analysis
 * widths, an interval, layout spacing, window geometry, which node fields are shown, and the text
 * of buttons, labels, menus and dialogs. constructProperty reads each value from a Tag tree by a
 * hyphenated key, and getPropertyTag writes the same keys back, so both methods must list
 * identical key strings for a saved tree to reload. Each setting has a public static default
 * constant that its instance field starts from. The visibility accessors at the end read and write
 * fixed slots of the displayments array.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.awt.Color;
import java.io.Serializable;

import jp.ac.cytavik.cl.util.Property;
import jp.ac.cytavik.cl.util.Tag;

/**
 * Supplies the key mapping for the Property base class, which calls constructProperty and
 * getPropertyTag; all settings are public mutable fields, so callers read and change them
 * directly.
 */
public class VisualMorphsProperty extends Property implements Serializable {

    /**
     * Dark gray with every RGB channel at 0x40 (64), used as a foreground color by code outside
     * this class.
     */
    public static final Color NO_EDIT_FORE = new Color(0x404040);

    /**
     * Light gray with every RGB channel at 0xE8 (232), the background counterpart to NO_EDIT_FORE.
     */
    public static final Color NO_EDIT_BACK = new Color(0xE8E8E8);

    public static final Color BACK_COLOR = Color.white;

    /**
     * Passes defaultProperty, "property.vm", as the property name, so a no-argument instance uses
     * that name.
     */
    public VisualMorphsProperty() {
        this(defaultProperty);
    }

    /**
     * Hands the name straight to Property; what the base class does with it is decided there, not
     * here.
     */
    public VisualMorphsProperty(String property) {
        super(property);
    }

    /**
     * Overwrites this object's fields from tagSet and returns this, so the result is the same
     * instance, not a copy; a null tagSet changes nothing and returns null.
     */
    protected Property constructProperty(Tag tagSet) {
        if (tagSet == null) {
            return null;
        }
        // The fallback here is defaultAnalyzer, not the current field, so a tree without an
        // "analyzer" key resets a changed analyzer back to "analyzer.vm"; corpus below behaves the
        // same way.
        analyzer = tagSet.getTagValue("analyzer", defaultAnalyzer);
        // Numeric keys fall back to the field's present value, so a missing "analyze-width" keeps
        // 2000.0 on a fresh object or whatever was set earlier.
        analyzeWidth = tagSet.getTagDoubleValue("analyze-width", analyzeWidth);
        reanalyzeWidth = tagSet.getTagDoubleValue("reanalyze-width", reanalyzeWidth);
        corpus = tagSet.getTagValue("corpus", defaultCorpus);
        index = tagSet.getTagIntValue("index", index);
        interval = tagSet.getTagLongValue("interval", interval);
        spaceX = tagSet.getTagIntValue("space-x", spaceX);
        spaceY = tagSet.getTagIntValue("space-y", spaceY);
        // No fallback is passed, so the field becomes whatever getTagIntArray returns for this
        // key; the visibility accessors index slots 0 to 7, so that array needs at least eight
        // entries.
        displayments = tagSet.getTagIntArray("displayments");
        windowLocationX = tagSet.getTagIntValue("window-x", windowLocationX);
        windowLocationY = tagSet.getTagIntValue("window-y", windowLocationY);
        windowWidth = tagSet.getTagIntValue("window-width", windowWidth);
        windowHeight = tagSet.getTagIntValue("window-height", windowHeight);
        height = tagSet.getTagIntValue("height", height);
        analyzeButton = tagSet.getTagValue("analyze-button", analyzeButton);
        partialButton = tagSet.getTagValue("partial-button", partialButton);
        cutoutButton = tagSet.getTagValue("cutout-button", cutoutButton);
        cancelButton = tagSet.getTagValue("cancel-button", cancelButton);
        wordLabel = tagSet.getTagValue("word-label", wordLabel);
        baseFormLabel = tagSet.getTagValue("base-form-label", baseFormLabel);
        readingLabel = tagSet.getTagValue("reading-label", readingLabel);
        pronounciationLabel = tagSet.getTagValue("pronounciation-label", pronounciationLabel);
        partOfSpeechLabel = tagSet.getTagValue("part-of-speech-label", partOfSpeechLabel);
        inflectionLabel = tagSet.getTagValue("inflection-label", inflectionLabel);
        meaningLabel = tagSet.getTagValue("meaning-label", meaningLabel);
        bestCostLabel = tagSet.getTagValue("best-cost-label", bestCostLabel);
        activeCostLabel = tagSet.getTagValue("active-cost-label", activeCostLabel);
        analyzeWidthLabel = tagSet.getTagValue("analyze-width-label", analyzeWidthLabel);
        reanalyzeWidthLabel = tagSet.getTagValue("reanalyze-width-label", reanalyzeWidthLabel);
        fileMenu = tagSet.getTagValue("file-menu", fileMenu);
        propertyMenu = tagSet.getTagValue("property-menu", propertyMenu);
        analyzerMenu = tagSet.getTagValue("analyzer-menu", analyzerMenu);
        newAnalyzerMenu = tagSet.getTagValue("new-analyzer-menu", newAnalyzerMenu);
        corpusMenu = tagSet.getTagValue("corpus-menu", corpusMenu);
        closeMenu = tagSet.getTagValue("close-menu", closeMenu);
        allowMovingDialog = tagSet.getTagValue("allow-moving-dialog", allowMovingDialog);
        surfaceModifiedDialog = tagSet.getTagValue("surface-modified-dialog", surfaceModifiedDialog);
        missingEntryDialog = tagSet.getTagValue("missing-entry-dialog", missingEntryDialog);
        cannotUsePropertyDialog = tagSet.getTagValue("cannot-use-property-dialog", cannotUsePropertyDialog);
        cannotUseAnalyzerDialog = tagSet.getTagValue("cannot-use-analyzer-dialog", cannotUseAnalyzerDialog);
        selectPropertyDialog = tagSet.getTagValue("select-property-dialog", selectPropertyDialog);
        selectCorpusDialog = tagSet.getTagValue("select-corpus-dialog", selectCorpusDialog);
        makeAnalyzerDialog = tagSet.getTagValue("make-analyzer-dialog", makeAnalyzerDialog);
        selectChasenDialog = tagSet.getTagValue("select-chasen-dialog", selectChasenDialog);
        selectChasenrcDialog = tagSet.getTagValue("select-chasenrc-dialog", selectChasenrcDialog);
        // Returning this lets the base class use the filled-in object as the parsed result.
        return this;
    }

    /**
     * Builds a tree rooted at a Tag named by property, adding one child per setting under the same
     * keys constructProperty reads, so a tree produced here round-trips through that method.
     */
    protected Tag getPropertyTag(String property) {
        Tag tagSet = new Tag(property);
        tagSet.addTag("analyzer", analyzer);
        // Numbers are stored as text through string concatenation, e.g. 2000.0 becomes "2000.0"
        // and an interval of 200 becomes "200", which the typed getters in constructProperty parse
        // back.
        tagSet.addTag("analyze-width", analyzeWidth + "");
        tagSet.addTag("reanalyze-width", reanalyzeWidth + "");
        tagSet.addTag("corpus", corpus);
        tagSet.addTag("index", index + "");
        tagSet.addTag("interval", interval + "");
        tagSet.addTag("space-x", spaceX + "");
        tagSet.addTag("space-y", spaceY + "");
        // The display flags go in as a nested "displayments" tag holding the array's values,
        // rather than a single text value like the other keys.
        tagSet.addTag(new Tag("displayments").addTags(displayments));
        tagSet.addTag("window-x", windowLocationX + "");
        tagSet.addTag("window-y", windowLocationY + "");
        tagSet.addTag("window-width", windowWidth + "");
        tagSet.addTag("window-height", windowHeight + "");
        tagSet.addTag("height", height + "");
        tagSet.addTag("analyze-button", analyzeButton);
        tagSet.addTag("partial-button", partialButton);
        tagSet.addTag("cutout-button", cutoutButton);
        tagSet.addTag("cancel-button", cancelButton);
        tagSet.addTag("word-label", wordLabel);
        tagSet.addTag("base-form-label", baseFormLabel);
        tagSet.addTag("reading-label", readingLabel);
        tagSet.addTag("pronounciation-label", pronounciationLabel);
        tagSet.addTag("part-of-speech-label", partOfSpeechLabel);
        tagSet.addTag("inflection-label", inflectionLabel);
        tagSet.addTag("meaning-label", meaningLabel);
        tagSet.addTag("best-cost-label", bestCostLabel);
        tagSet.addTag("active-cost-label", activeCostLabel);
        tagSet.addTag("analyze-width-label", analyzeWidthLabel);
        tagSet.addTag("reanalyze-width-label", reanalyzeWidthLabel);
        tagSet.addTag("file-menu", fileMenu);
        tagSet.addTag("property-menu", propertyMenu);
        tagSet.addTag("analyzer-menu", analyzerMenu);
        tagSet.addTag("new-analyzer-menu", newAnalyzerMenu);
        tagSet.addTag("corpus-menu", corpusMenu);
        tagSet.addTag("close-menu", closeMenu);
        tagSet.addTag("allow-moving-dialog", allowMovingDialog);
        tagSet.addTag("surface-modified-dialog", surfaceModifiedDialog);
        tagSet.addTag("missing-entry-dialog", missingEntryDialog);
        tagSet.addTag("cannot-use-property-dialog", cannotUsePropertyDialog);
        tagSet.addTag("cannot-use-analyzer-dialog", cannotUseAnalyzerDialog);
        tagSet.addTag("select-property-dialog", selectPropertyDialog);
        tagSet.addTag("select-corpus-dialog", selectCorpusDialog);
        tagSet.addTag("make-analyzer-dialog", makeAnalyzerDialog);
        tagSet.addTag("select-chasen-dialog", selectChasenDialog);
        tagSet.addTag("select-chasenrc-dialog", selectChasenrcDialog);
        return tagSet;
    }

    /**
     * Compares by type only: any VisualMorphsProperty yields true whatever its field values, and
     * any other object or null yields false.
     */
    protected boolean equalsProperty(Object other) {
        if (other instanceof VisualMorphsProperty) {
            return true;
        }
        return false;
    }

    /**
     * Name handed to Property by the no-argument constructor.
     */
    public static final String defaultProperty = "property.vm";

    /**
     * Also the fallback used by constructProperty when the "analyzer" key is absent.
     */
    public static final String defaultAnalyzer = "analyzer.vm";

    /**
     * Also the fallback used by constructProperty when the "corpus" key is absent.
     */
    public static final String defaultCorpus = "corpus.vm";

    public String corpus = defaultCorpus;

    public String analyzer = defaultAnalyzer;

    public static final int defaultIndex = 0;

    public int index = defaultIndex;

    /**
     * The full-text width; reanalyzeWidth below holds a separate, larger default (10000.0) under
     * its own key and label.
     */
    public static final double defaultAnalyzeWidth = 2000.0;

    public double analyzeWidth = defaultAnalyzeWidth;

    public static final double defaultReanalyzeWidth = 10000.0;

    public double reanalyzeWidth = defaultReanalyzeWidth;

    /**
     * Kept as a long and read with getTagLongValue so large values are not truncated to int.
     */
    public static final long defaultInterval = 200;

    public long interval = defaultInterval;

    public static final int defaultSpaceX = 30;

    public int spaceX = defaultSpaceX;

    public static final int defaultSpaceY = 6;

    public int spaceY = defaultSpaceY;

    /**
     * Shares the array object from Node, so writing into this constant would also change
     * Node.defaultDisplayments.
     */
    public static final int defaultDisplayments[] = Node.defaultDisplayments;

    /**
     * Cloned so the setters below change this instance's own copy and never the shared default
     * array.
     */
    public int displayments[] = defaultDisplayments.clone();

    public static final int defaultWindowLocationX = 0;

    public int windowLocationX = defaultWindowLocationX;

    /**
     * Window position and size defaults; each is replaced only when its "window-*" key is present
     * in the tree.
     */
    public static final int defaultWindowLocationY = 20;

    public int windowLocationY = defaultWindowLocationY;

    public static final int defaultWindowWidth = 850;

    public int windowWidth = defaultWindowWidth;

    public static final int defaultWindowHeight = 700;

    public int windowHeight = defaultWindowHeight;

    public static final int defaultHeight = 0;

    public int height = defaultHeight;

    /**
     * Default UI text; each text field keeps its default unless the tree supplies the matching
     * key, so a property file can replace any of these strings individually.
     */
    public static final String defaultCorpusMenu = "コーパスの指定";

    public String corpusMenu = defaultCorpusMenu;

    public static final String defaultAnalyzeButton = "全文解析";

    public String analyzeButton = defaultAnalyzeButton;

    public static final String defaultPartialButton = "部分解析";

    public String partialButton = defaultPartialButton;

    public static final String defaultCutoutButton = "切り出し";

    public String cutoutButton = defaultCutoutButton;

    public static final String defaultCancelButton = "破棄";

    public String cancelButton = defaultCancelButton;

    public static final String defaultWordLabel = "出現形";

    public String wordLabel = defaultWordLabel;

    public static final String defaultBaseFormLabel = "基本形";

    public String baseFormLabel = defaultBaseFormLabel;

    public static final String defaultReadingLabel = "読み";

    public String readingLabel = defaultReadingLabel;

    public static final String defaultPronounciationLabel = "発音";

    public String pronounciationLabel = defaultPronounciationLabel;

    public static final String defaultPartOfSpeechLabel = "品詞";

    public String partOfSpeechLabel = defaultPartOfSpeechLabel;

    public static final String defaultInflectionLabel = "活用";

    public String inflectionLabel = defaultInflectionLabel;

    public static final String defaultMeaningLabel = "意味";

    public String meaningLabel = defaultMeaningLabel;

    public static final String defaultBestCostLabel = "最尤コスト";

    public String bestCostLabel = defaultBestCostLabel;

    public static final String defaultActiveCostLabel = "全文コスト";

    public String activeCostLabel = defaultActiveCostLabel;

    public static final String defaultAnalyzeWidthLabel = "全文解析幅";

    public String analyzeWidthLabel = defaultAnalyzeWidthLabel;

    public static final String defaultReanalyzeWidthLabel = "部分解析幅";

    public String reanalyzeWidthLabel = defaultReanalyzeWidthLabel;

    public static final String defaultFileMenu = "ファイル";

    public String fileMenu = defaultFileMenu;

    public static final String defaultPropertyMenu = "プロパティーファイルの指定";

    public String propertyMenu = defaultPropertyMenu;

    public static final String defaultAnalyzerMenu = "MorphAnalyzerプロファイルの指定";

    public String analyzerMenu = defaultAnalyzerMenu;

    public static final String defaultNewAnalyzerMenu = "茶筌プロファイルの新規作成";

    public String newAnalyzerMenu = defaultNewAnalyzerMenu;

    public static final String defaultCloseMenu = "終了";

    public String closeMenu = defaultCloseMenu;

    /**
     * Dialog message defaults follow, read and written under keys ending in "-dialog".
     */
    public static final String defaultAllowMovingDialog = "変更を保存しますか? (No:変更を破棄)";

    public String allowMovingDialog = defaultAllowMovingDialog;

    public static final String defaultSurfaceModifiedDialog = "文を変更後に解析が行われていません。" + "文への変更を破棄して保存を続行しますか?";

    public String surfaceModifiedDialog = defaultSurfaceModifiedDialog;

    public static final String defaultMissingEntryDialog = "文字目のデータに誤りがあります";

    public String missingEntryDialog = defaultMissingEntryDialog;

    public static final String defaultCannotUsePropertyDialog = "は使用できません。" + "このファイルを新規作成しますか? (No:別ファイルを指定)";

    public String cannotUsePropertyDialog = defaultCannotUsePropertyDialog;

    public static final String defaultCannotUseAnalyzerDialog = "は使用できません。" + "茶筌プロファイルを新規作成しますか? (Noの場合はデフォルト設定を用います)";

    public String cannotUseAnalyzerDialog = defaultCannotUseAnalyzerDialog;

    public static final String defaultSelectPropertyDialog = "プロパティーファイルを選択してください";

    public String selectPropertyDialog = defaultSelectPropertyDialog;

    public static final String defaultSelectCorpusDialog = "コーパスファイルを指定して下さい";

    public String selectCorpusDialog = defaultSelectCorpusDialog;

    public static final String defaultMakeAnalyzerDialog = "プロファイルの保存先を指定してください";

    public String makeAnalyzerDialog = defaultMakeAnalyzerDialog;

    public static final String defaultSelectChasenDialog = "茶筌の実行ファイルを指定してください";

    public String selectChasenDialog = defaultSelectChasenDialog;

    public static final String defaultSelectChasenrcDialog = "茶筌辞書ディレクトリのchasenrcを指定してください";

    public String selectChasenrcDialog = defaultSelectChasenrcDialog;

    /**
     * Slots 0 to 3 and 7 are on/off flags: setters store 1 or 0, and getters treat any nonzero
     * value, such as a 2 loaded from a file, as visible.
     */
    public void setWordVisible(boolean visible) {
        displayments[0] = visible ? 1 : 0;
    }

    public boolean getWordVisible() {
        return displayments[0] != 0;
    }

    public void setBaseFormVisible(boolean visible) {
        displayments[1] = visible ? 1 : 0;
    }

    public boolean getBaseFormVisible() {
        return displayments[1] != 0;
    }

    public void setReadingVisible(boolean visible) {
        displayments[2] = visible ? 1 : 0;
    }

    public boolean getReadingVisible() {
        return displayments[2] != 0;
    }

    public void setPronounciationVisible(boolean visible) {
        displayments[3] = visible ? 1 : 0;
    }

    public boolean getPronounciationVisible() {
        return displayments[3] != 0;
    }

    /**
     * Slots 4 to 6 hold a plain int instead of a flag, stored and returned unchanged, so values
     * other than 0 and 1 pass through as given.
     */
    public void setPartOfSpeechVisible(int visible) {
        displayments[4] = visible;
    }

    public int getPartOfSpeechVisible() {
        return displayments[4];
    }

    public void setInflectionVisible(int visible) {
        displayments[5] = visible;
    }

    public int getInflectionVisible() {
        return displayments[5];
    }

    public void setMeaningVisible(int visible) {
        displayments[6] = visible;
    }

    public int getMeaningVisible() {
        return displayments[6];
    }

    /**
     * Slot 7 is the last one any accessor touches, which is why displayments must have at least
     * eight entries.
     */
    public void setCostVisible(boolean visible) {
        displayments[7] = visible ? 1 : 0;
    }

    public boolean getCostVisible() {
        return displayments[7] != 0;
    }
}
