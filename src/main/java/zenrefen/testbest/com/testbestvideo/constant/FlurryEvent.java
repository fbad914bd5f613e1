package zenrefen.testbest.com.testbestvideo.constant;

public class FlurryEvent {
    private static final String CLICKPAGE = "click_page";
    private static final String CLICKPAGE_2 = "click_page_";

    public static final String CLICK_PAGE_SPLASH_SIGN_IN = CLICKPAGE+"_splash_sign_in"; //登录
    public static final String CLICK_PAGE_SPLASH_REGISTER = CLICKPAGE_2+"splash_register";//注册
    public static final String CLICK_PAGE_REGISTER_NEXT =CLICKPAGE_2+"register_next";//completes first step registration
    public static final String CLICK_PAGE_REGISTER_JOIN =CLICKPAGE_2+"register_join";//completes second step registration
    public static final String CLICK_PAGE_STUDY_SUBMIT_ANSWER =CLICKPAGE_2+"study_submit_answer";//study practice question submit answer
    public static final String CLICK_PAGE_STUDY_COMPLETE_A_QUESTION = CLICKPAGE_2+"study_complete_a_question";//study practice question complete a question
    public static final String CLICK_PAGE_STUDY_PRACTICE_SPEAKING =CLICKPAGE_2+"study_practice_speaking";//study practice speaking
    public static final String CLICK_PAGE_STUDY_PRACTICE_LISTENING =CLICKPAGE_2+"study_practice_listening";//study practice listening
    public static final String CLICK_PAGE_STUDY_PRACTICE_WRITING =CLICKPAGE_2+"study_practice_writing";//study practice writing
    public static final String CLICK_PAGE_STUDY_PRACTICE_READING =CLICKPAGE_2+"study_practice_reading";//study practice reading
    public static final String CLICK_PAGE_STUDY_NEXT_QUESTION =CLICKPAGE_2+"study_next_question";//study next question
    public static final String CLICK_PAGE_STUDY_SKIP_QUESTION =CLICKPAGE_2+"study_skip_question";//study skip question
    public static final String CLICK_PAGE_STUDY_TO_HELP=CLICKPAGE_2+"study_to_help";//study practice to help
    public static final String CLICK_PAGE_STUDY_PRACTICE_PRACTICE_TEST =CLICKPAGE_2+"study_practice_practice_test";//study practice practice test
    public static final String CLICK_PAGE_STUDY_PRACTICE_UNCOMPLETE_PRACTICE_TEST =CLICKPAGE_2+"study_practice_uncomplete_practice_test";//study practice uncomplete practice test
    public static final String CLICK_PAGE_STUDY_QUESTION_HISTORY_TAB =CLICKPAGE_2+"study_question_history_tab";//study practice question history tab
    public static final String ITEM_CLICK_PAGE_STUDY_QUESTION_HISTORY_LIST_ITEM = "item_"+CLICKPAGE_2+"study_question_history_list_item";//item study practice question history tab list item 1 2 3
    public static final String CLICK_PAGE_DASHBORAD_STUDY =CLICKPAGE_2+"dashborad_study";//dashboard_study
    public static final String CLICK_PAGE_DASHBORAD_TEST_ARCHIVE =CLICKPAGE_2+"dashborad_test_archive";//Dashboard Test Archive
    public static final String ITEM_CLICK_PAGE_GRADED_TEST ="item_"+CLICKPAGE_2+"graded_test";//item Dashboard Graded Test Item Item 1 2 3
    public static final String CLICK_PAGE_GRADED_TEST_DETAIL_CATALOG =CLICKPAGE_2+"graded_test_detail_catelog";//Graded Test Detail Catalog
    public static final String CLICK_PAGE_DASHBORAD_SUGGEST =CLICKPAGE_2+"dashborad_suggest";//Dashboard Suggest
    public static final String CLICK_PAGE_DASHBORAD_QUESTION_ARCHIVE =CLICKPAGE_2+"dashborad_question_archive";//Dashboard Question Archive
    public static final String ITEM_CLICK_PAGE_QUESTIONS_ARCHIVE = "item_"+CLICKPAGE_2+"questions_archive"; //ittem Dashboard Question Type Item 1 -Practice 7 Type
    public static final String CLICK_PAGE_DASHBORAD_EDIT_GOAL =CLICKPAGE_2+"dashborad_edit_goal";//Dashboard Edit Goal
    public static final String CLICK_PAGE_EDIT_GOAL_SAVE_GOAL =CLICKPAGE_2+"edit_goal_save_goal";//Edit Goal Save Goal
    public static final String CLICK_PAGE_EDIT_GOAL_DELETE_GOAL =CLICKPAGE_2+"edit_goal_delete_goal";//Edit Goal Delete Goal
    public static final String CLICK_PAGE_DASHBORAD_ADD_GOAL =CLICKPAGE_2+"dashborad_add_goal";//Dashboard Add Goal
    public static final String CLICK_PAGE_SET_GOAL_SCORE_SET_A_TEST_SCORE =CLICKPAGE_2+"set_goal_score_set_a_test_score";//Add Goal Set Score Set a Test Score
    public static final String CLICK_PAGE_SET_GOAL_SCORE_SET_A_SECTION_SCROE =CLICKPAGE_2+"set_goal_score_set_a_section_score";//Add Goal Set Score Set a Section Score
    public static final String CLICK_PAGE_SET_GOAL_SCORE_DONE_IN_SETTING_TEST_SCROE =CLICKPAGE_2+"set_goal_score_done_in_setting_test_scroe";//Add Goal Score Done in Setting Section Score-Test Score
    public static final String CLICK_PAGE_SET_GOAL_SCORE_DONE_IN_SETTING_SECTION_SCROE =CLICKPAGE_2+"set_goal_score_done_in_setting_section_scroe";//Add Goal Score Done in Setting Section Score-Section Score
    public static final String CLICK_PAGE_DASHBORAD_SETTINGS =CLICKPAGE_2+"dashborad_settings";//Dashboard Settings
    public static final String CLICK_PAGE_SETTINGS_EDIT_PERSONAL_INFORMATION =CLICKPAGE_2+"settings_edit_personal_information";//Settings Edit Personal Information
    public static final String CLICK_PAGE_SETTINGS_ACCOUNT_CREDIT =CLICKPAGE_2+"settings_account_credit";//Settings Account Credit
    public static final String CLICK_PAGE_BALANCE_PURCHASE = CLICKPAGE_2+"balance_purchase";//Account Credit Purchase
    public static final String ITEM_CLICK_PAGE_PURCHAGE_PRODUCT_ITEM = "item_"+CLICKPAGE_2+"purchage_product_item";//Purchage Product Item 1-Question Archive 4 items
    public static final String CLICK_PAGE_PURCHASE_PRODUCT_PAY = CLICKPAGE_2+"purchase_product_pay";//Purchase Product Pay
    public static final String CLICK_PAGE_BALANCE_PURCHASE_RECORD = CLICKPAGE_2+"balance_purchase_record";//Account Credit Purchase Record
    public static final String CLICK_PAGE_BALANCE_CREDIT_USED_RECORD = CLICKPAGE_2+"balance_credit_used_record";//Account Credit Credit Used Record
    public static final String CLICK_PAGE_SETTINGS_ABOUT_US = CLICKPAGE_2+"settings_about_us";//Setting About Us
    public static final String CLICK_PAGE_SETTINGS_HELP = CLICKPAGE_2+"settings_help";//Setting Help
    public static final String CLICK_PAGE_DASHBORAD_NEW_GRADED_TEST =CLICKPAGE_2+"dashborad_new_graded_test";//Dashboard New Graded Test
    public static final String ITEM_CLICK_PAGE_GRADED_QUESTION ="item_"+CLICKPAGE_2+"graded_question";//item Dashboard Graded Test Item-Item 1 2 3
    public static final String CLICK_PAGE_GRADED_QUESTION_CHECK_EVALUATION =CLICKPAGE_2+"graded_question_check_evaluation";//Graded Question Check Evaluation
    public static final String CLICK_PAGE_DASHBORAD_NEW_GRADED_QUESTION =CLICKPAGE_2+"dashborad_new_graded_question";//Dashboard New Graded Question
    public static final String CLICK_PAGE_PRACTICE_TEST_TO_HOMEPAGE =CLICKPAGE_2+"practice_test_to_homepage";//Practice Test To Homepage
    public static final String CLICK_PAGE_PRACTICE_TEST_START_A_NEW_TEST =CLICKPAGE_2+"practice_test_start_a_new_test";//Practice Test Start a New Test
    public static final String CLICK_PAGE_PRACTICE_TEST_TO_EXPLAIN_PAGE =CLICKPAGE_2+"practice_test_to_explain_page";//Practice Test To Explain Page
    public static final String CLICK_PAGE_SIGN_IN_SIGN_IN = CLICKPAGE_2+"sign_in_sign_in";//Landing Sign In Sign In
    public static final String CLICK_PAGE_SIGN_IN_REGISTER = CLICKPAGE_2+"sign_in_register";//Landing Sign In Register
    public static final String CLICK_PAGE_SIGN_IN_FORGET_PASSWORD =CLICKPAGE_2+"sign_in_forgot_password";//Landing Sign In Forgot Password
    public static final String CLICK_PAGE_GRADED_QUESTION_DIALOG_NAGATIVE_BUTTON =CLICKPAGE_2+"graded_question_dialog_nagative_button";
    public static final String CLICK_PAGE_GRADED_QUESTION_DIALOG_POSITIVE_BUTTON =CLICKPAGE_2+"graded_question_dialog_positive_button";
    public static final String CLICK_PAGE_PRACTICE_SET_COMPLETE_PARACTICE_MORE =CLICKPAGE_2+"paractice_set_complete_paractice_more";
    public static final String CLICK_PAGE_PRACTICE_SET_COMPLETE_TO_EXPLAIN_PAGE =CLICKPAGE_2+"practice_set_complete_to_explain_page";
    public static final String CLICK_PAGE_PRACTICE_SET_COMPLETE_BACK_TO_STUDY =CLICKPAGE_2+"practice_set_complete_back_to_study";
    public static final String CLICK_PAGE_SETTINGS_SIGN_OUT =CLICKPAGE_2+"settings_sign_out";



}
