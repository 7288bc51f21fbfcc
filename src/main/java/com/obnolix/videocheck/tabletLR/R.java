package com.obnolix.videocheck.tabletLR;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int anim_slide_in_left = 2130771978;
        public static int anim_slide_in_right = 2130771979;
        public static int anim_slide_out_left = 2130771980;
        public static int anim_slide_out_right = 2130771981;
    }

    public static final class array {
        private array() {
        }

        public static int languages_array = 2130837504;
    }

    public static final class bool {
        private bool() {
        }

        public static int landscape_only = 2130968581;
        public static int portrait_only = 2130968582;
        public static int show_allegati = 2130968583;
        public static int show_confirm_close = 2130968584;
        public static int show_danni = 2130968585;
        public static int show_firma = 2130968586;
        public static int show_inquadra_targa = 2130968587;
        public static int show_splash = 2130968588;
        public static int use_danni_small_images = 2130968589;
        public static int web_mode = 2130968590;
    }

    public static final class color {
        private color() {
        }

        public static int button_color = 2131034146;
        public static int colorAccent = 2131034149;
        public static int colorPrimary = 2131034150;
        public static int colorPrimaryDark = 2131034151;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131099720;
        public static int activity_vertical_margin = 2131099721;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int altro_danno = 2131165264;
        public static int altrodanno_button = 2131165265;
        public static int altrodanno_button_s = 2131165266;
        public static int ammaccatura = 2131165267;
        public static int ammaccatura_button = 2131165268;
        public static int ammaccatura_button_s = 2131165269;
        public static int auto_view = 2131165270;
        public static int back_button = 2131165271;
        public static int batteryicon = 2131165272;
        public static int car_state_background = 2131165273;
        public static int clear_button = 2131165274;
        public static int clear_button_s = 2131165275;
        public static int clearall_button = 2131165276;
        public static int clientconnectedicon = 2131165277;
        public static int clientdisconnectedicon = 2131165278;
        public static int corrosione = 2131165298;
        public static int corrosione_button = 2131165299;
        public static int corrosione_button_s = 2131165300;
        public static int echeckwhite = 2131165304;
        public static int end_call = 2131165305;
        public static int error_screen = 2131165306;
        public static int escidallapp = 2131165307;
        public static int firma_clear_button = 2131165308;
        public static int firma_info = 2131165309;
        public static int firma_next_button = 2131165310;
        public static int firma_sign_area = 2131165311;
        public static int firma_sign_background = 2131165312;
        public static int fo_back = 2131165313;
        public static int fo_back_button = 2131165314;
        public static int fo_back_small = 2131165315;
        public static int fo_front = 2131165316;
        public static int fo_front_button = 2131165317;
        public static int fo_front_small = 2131165318;
        public static int fo_internal = 2131165319;
        public static int fo_internal_button = 2131165320;
        public static int fo_internal_small = 2131165321;
        public static int fo_left = 2131165322;
        public static int fo_left_button = 2131165323;
        public static int fo_left_small = 2131165324;
        public static int fo_right = 2131165325;
        public static int fo_right_button = 2131165326;
        public static int fo_right_small = 2131165327;
        public static int fo_top = 2131165328;
        public static int fo_top_button = 2131165329;
        public static int fo_top_small = 2131165330;
        public static int graffio = 2131165333;
        public static int graffio_button = 2131165334;
        public static int graffio_button_s = 2131165335;
        public static int gray_circle = 2131165336;
        public static int green_circle = 2131165337;
        public static int helmetconnectedicon = 2131165338;
        public static int helmetdisconnectedicon = 2131165339;
        public static int hide = 2131165340;
        public static int icon_call_pause_2 = 2131165341;
        public static int icon_call_pause_2_draw = 2131165342;
        public static int icon_device_connect = 2131165343;
        public static int icon_device_disconnect = 2131165344;
        public static int icon_dial = 2131165345;
        public static int icon_dial_2 = 2131165346;
        public static int icon_file_pdf = 2131165347;
        public static int icon_hang_phone_2 = 2131165348;
        public static int icon_hang_phone_2_draw = 2131165349;
        public static int icon_link = 2131165350;
        public static int icon_rec_2 = 2131165351;
        public static int icon_rec_2_draw = 2131165352;
        public static int icon_settings = 2131165353;
        public static int icon_user_connect = 2131165354;
        public static int icon_user_disconnect = 2131165355;
        public static int icon_videocall_2 = 2131165356;
        public static int icon_videocall_2_draw = 2131165357;
        public static int idcascoicon = 2131165358;
        public static int jlrbackground = 2131165359;
        public static int landscape_photo = 2131165360;
        public static int logo_lynx = 2131165361;
        public static int menuicon = 2131165362;
        public static int mybutton = 2131165363;
        public static int mybuttondisabled = 2131165364;
        public static int mybuttonford = 2131165365;
        public static int mybuttonlandrover = 2131165366;
        public static int next_button = 2131165368;
        public static int onairicon = 2131165370;
        public static int onairnoicon = 2131165371;
        public static int pdf_logo = 2131165372;
        public static int record = 2131165373;
        public static int recordicon = 2131165374;
        public static int red_circle = 2131165375;
        public static int refresh = 2131165376;
        public static int rounded_shape = 2131165377;
        public static int save = 2131165378;
        public static int server = 2131165379;
        public static int settings = 2131165380;
        public static int start_call = 2131165381;
        public static int upload = 2131165382;
        public static int videocheckicon = 2131165383;
        public static int videocheckimage = 2131165384;
        public static int videoeservicealpha = 2131165385;
        public static int warningicon = 2131165386;
    }

    public static final class id {
        private id() {
        }

        public static int RilevamentoDanniLabel = 2131230720;
        public static int abortDamageButton = 2131230721;
        public static int allegatiButton = 2131230743;
        public static int altrodannoButton = 2131230744;
        public static int ammaccaturaButton = 2131230746;
        public static int audiocallButton = 2131230747;
        public static int backButton = 2131230749;
        public static int backIcon = 2131230750;
        public static int batteriaTextView = 2131230751;
        public static int button1 = 2131230754;
        public static int button_close_menu = 2131230756;
        public static int buttons_layout = 2131230757;
        public static int callButton = 2131230758;
        public static int carSide = 2131230760;
        public static int carview_layout = 2131230761;
        public static int casco_gray = 2131230762;
        public static int casco_green = 2131230763;
        public static int casco_red = 2131230764;
        public static int centralcontainer = 2131230768;
        public static int checkbox = 2131230769;
        public static int clearAllDamagesButton = 2131230771;
        public static int clearDamageButton = 2131230772;
        public static int clearSignButton = 2131230773;
        public static int cliente_gray = 2131230774;
        public static int cliente_green = 2131230775;
        public static int cliente_red = 2131230776;
        public static int clientstatusimage = 2131230777;
        public static int clientstatustext = 2131230778;
        public static int closePreviewButton = 2131230781;
        public static int condizioniautovetturalabel = 2131230783;
        public static int connection_need = 2131230784;
        public static int corrosioneButton = 2131230786;
        public static int danniLayout = 2131230789;
        public static int diagnosticaLayout = 2131230798;
        public static int documentiLayout = 2131230800;
        public static int firmaPerAccettazioneTextView = 2131230812;
        public static int footer = 2131230814;
        public static int frontButton = 2131230815;
        public static int galleryphoto_button = 2131230816;
        public static int getSettingsButton = 2131230817;
        public static int graffioButton = 2131230818;
        public static int graphicOverlay = 2131230819;
        public static int gridViewDanni = 2131230820;
        public static int gridViewDiagnostica = 2131230821;
        public static int gridViewDocumenti = 2131230822;
        public static int gridViewIdentificazione = 2131230823;
        public static int hangButton = 2131230824;
        public static int helmetstatusimage = 2131230825;
        public static int helmetstatustext = 2131230826;
        public static int idSessionTextView = 2131230831;
        public static int identificazioneLayout = 2131230832;
        public static int imageView = 2131230835;
        public static int imageView1 = 2131230836;
        public static int imageViewOverlay = 2131230837;
        public static int imageViewZoomed = 2131230838;
        public static int image_zoom = 2131230839;
        public static int infoButton = 2131230841;
        public static int insideButton = 2131230842;
        public static int ipEditText = 2131230843;
        public static int landscape_device = 2131230845;
        public static int landscape_photo = 2131230846;
        public static int ledbutton = 2131230847;
        public static int leftButton = 2131230849;
        public static int linearLayout1 = 2131230853;
        public static int loading_text = 2131230856;
        public static int locale = 2131230857;
        public static int main_layout_allegati = 2131230858;
        public static int mainlayoutcall = 2131230859;
        public static int mainlayoutexternal = 2131230860;
        public static int menu_panel = 2131230862;
        public static int menuicon = 2131230863;
        public static int mybrowser = 2131230867;
        public static int nextButton = 2131230870;
        public static int nomeCliente = 2131230871;
        public static int ocrTargaButton = 2131230874;
        public static int onairstatusimage = 2131230875;
        public static int onairstatustext = 2131230876;
        public static int overlayCliente = 2131230877;
        public static int ownerName = 2131230878;
        public static int ownerNameLabel = 2131230879;
        public static int ownerTextView = 2131230880;
        public static int passwordEditText = 2131230883;
        public static int pausaButton = 2131230884;
        public static int pdfView = 2131230885;
        public static int phoneTextView = 2131230886;
        public static int photoLayout = 2131230887;
        public static int plateTextView = 2131230889;
        public static int preview = 2131230890;
        public static int preview_photo = 2131230891;
        public static int progressBar = 2131230892;
        public static int radioButtonAsciutta = 2131230896;
        public static int radioButtonAsciuttaBagnataND = 2131230897;
        public static int radioButtonBagnata = 2131230898;
        public static int radioButtonPulita = 2131230899;
        public static int radioButtonPulitaSporcaND = 2131230900;
        public static int radioButtonSporca = 2131230901;
        public static int recordButton = 2131230902;
        public static int refresh_view = 2131230903;
        public static int registerButton = 2131230904;
        public static int register_layout = 2131230905;
        public static int registrationNumber = 2131230906;
        public static int registrationNumberLabel = 2131230907;
        public static int rightButton = 2131230909;
        public static int saveDamageButton = 2131230910;
        public static int saveSettingsButton = 2131230911;
        public static int saveSignButton = 2131230912;
        public static int scrollView = 2131230917;
        public static int sendphoto_button = 2131230930;
        public static int separator2 = 2131230931;
        public static int separator3 = 2131230932;
        public static int separator4 = 2131230933;
        public static int separator5 = 2131230934;
        public static int servers_checklist = 2131230935;
        public static int settingsButton = 2131230936;
        public static int settings_window = 2131230937;
        public static int settings_window_close = 2131230938;
        public static int showDamageButton = 2131230941;
        public static int showPdfButton = 2131230943;
        public static int showSignButton = 2131230944;
        public static int signImageView = 2131230946;
        public static int simpleTabLayout = 2131230947;
        public static int splashscreen_img = 2131230952;
        public static int statusTextView = 2131230959;
        public static int stepText = 2131230961;
        public static int subscriberView = 2131230964;
        public static int surfaceView = 2131230965;
        public static int switchClausolaFacoltativa1 = 2131230966;
        public static int switchClausolaFacoltativa2 = 2131230967;
        public static int switchClausolaFacoltativa3 = 2131230968;
        public static int switchClausolaObbligatoria1 = 2131230969;
        public static int switchClausolaObbligatoria2 = 2131230970;
        public static int switchClausolaObbligatoria3 = 2131230971;
        public static int switchClausolaObbligatoria4 = 2131230972;
        public static int switchClausolaObbligatoria5 = 2131230973;
        public static int switch_view = 2131230974;
        public static int tabDanni = 2131230975;
        public static int tabDiagnostica = 2131230976;
        public static int tabDocumenti = 2131230977;
        public static int tabIdentificazione = 2131230978;
        public static int takephoto_button = 2131230980;
        public static int takephoto_text = 2131230981;
        public static int text1 = 2131230983;
        public static int text2 = 2131230984;
        public static int text3 = 2131230985;
        public static int text4 = 2131230986;
        public static int text5 = 2131230987;
        public static int text6 = 2131230988;
        public static int text7 = 2131230989;
        public static int text8 = 2131230990;
        public static int text9 = 2131230991;
        public static int textView = 2131230993;
        public static int textView1 = 2131230994;
        public static int textViewOverlay = 2131230995;
        public static int timerText = 2131230998;
        public static int toggleAssistito = 2131231001;
        public static int topButton = 2131231003;
        public static int topLayout = 2131231004;
        public static int totalIncTax = 2131231006;
        public static int totalIncTaxLabel = 2131231007;
        public static int usernameEditText = 2131231011;
        public static int vehicle = 2131231012;
        public static int vehicleLabel = 2131231013;
        public static int veicleTextView = 2131231014;
        public static int version_app = 2131231015;
        public static int viewClausole = 2131231016;
        public static int webviewcall = 2131231018;
    }

    public static final class integer {
        private integer() {
        }

        public static int height_car_danni = 2131296263;
        public static int width_car_danni = 2131296265;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_allegati = 2131361818;
        public static int activity_back = 2131361819;
        public static int activity_danni = 2131361820;
        public static int activity_error = 2131361821;
        public static int activity_firma = 2131361822;
        public static int activity_main = 2131361823;
        public static int activity_pdf_viewer = 2131361824;
        public static int activity_video_capture = 2131361825;
        public static int allegati_element = 2131361826;
        public static int it_fo_01_clausole_layout = 2131361840;
        public static int ocr_capture = 2131361849;
        public static int server_layout = 2131361853;
        public static int simple_spinner_item = 2131361854;
        public static int splash = 2131361855;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131427328;
    }

    public static final class raw {
        private raw() {
        }

        public static int config = 2131492864;
    }

    public static final class string {
        private string() {
        }

        public static int RilevamentoDanniText = 2131558400;
        public static int accendi_led = 2131558432;
        public static int accendi_led_error = 2131558433;
        public static int allegati = 2131558434;
        public static int altrodanno = 2131558435;
        public static int ammaccatura = 2131558436;
        public static int anteprima_controlli = 2131558437;
        public static int app_name = 2131558438;
        public static int asciutta = 2131558440;
        public static int avanti = 2131558441;
        public static int bagnata = 2131558442;
        public static int batteria = 2131558443;
        public static int call_button_text = 2131558445;
        public static int cancella = 2131558446;
        public static int cancellatutto = 2131558447;
        public static int casco_connesso = 2131558448;
        public static int casco_non_connesso = 2131558449;
        public static int chiusura_app = 2131558451;
        public static int chiusura_app_confirm = 2131558452;
        public static int chiusura_in_corso = 2131558453;
        public static int chiusura_menu = 2131558454;
        public static int clausole_1 = 2131558455;
        public static int clausole_10 = 2131558456;
        public static int clausole_11 = 2131558457;
        public static int clausole_12 = 2131558458;
        public static int clausole_13 = 2131558459;
        public static int clausole_2 = 2131558460;
        public static int clausole_3 = 2131558461;
        public static int clausole_4 = 2131558462;
        public static int clausole_5 = 2131558463;
        public static int clausole_6 = 2131558464;
        public static int clausole_7 = 2131558465;
        public static int clausole_8 = 2131558466;
        public static int clausole_9 = 2131558467;
        public static int cliente = 2131558468;
        public static int cliente_connesso = 2131558469;
        public static int cliente_non_connesso = 2131558470;
        public static int close_preview = 2131558471;
        public static int condizioniautovettura = 2131558489;
        public static int connection_need = 2131558490;
        public static int connessione_in_corso = 2131558491;
        public static int corrosione = 2131558492;
        public static int danni_veicolo = 2131558493;
        public static int dettaglio_errore = 2131558494;
        public static int error_1 = 2131558495;
        public static int error_10 = 2131558496;
        public static int error_11 = 2131558497;
        public static int error_12 = 2131558498;
        public static int error_13 = 2131558499;
        public static int error_14 = 2131558500;
        public static int error_15 = 2131558501;
        public static int error_16 = 2131558502;
        public static int error_17 = 2131558503;
        public static int error_18 = 2131558504;
        public static int error_19 = 2131558505;
        public static int error_2 = 2131558506;
        public static int error_20 = 2131558507;
        public static int error_21 = 2131558508;
        public static int error_22 = 2131558509;
        public static int error_23 = 2131558510;
        public static int error_24 = 2131558511;
        public static int error_25 = 2131558512;
        public static int error_3 = 2131558513;
        public static int error_4 = 2131558514;
        public static int error_5 = 2131558515;
        public static int error_6 = 2131558516;
        public static int error_7 = 2131558517;
        public static int error_8 = 2131558518;
        public static int error_9 = 2131558519;
        public static int firma_cliente = 2131558520;
        public static int firma_per_accettazione = 2131558521;
        public static int graffio = 2131558522;
        public static int hang_button_text = 2131558523;
        public static int id_salvato = 2131558524;
        public static int id_sessione = 2131558525;
        public static int in_pausa = 2131558526;
        public static int indietro = 2131558527;
        public static int informazioni_cliente = 2131558528;
        public static int inserisci_credenziali = 2131558529;
        public static int inserisci_id_casco = 2131558530;
        public static int landscape_device = 2131558531;
        public static int led_accensione = 2131558532;
        public static int led_spegnimento = 2131558533;
        public static int loading = 2131558534;
        public static int locale = 2131558535;
        public static int low_storage_error = 2131558536;
        public static int no = 2131558537;
        public static int no_camera_permission = 2131558538;
        public static int ocr_targa = 2131558539;
        public static int on_the_air = 2131558540;
        public static int pausa = 2131558541;
        public static int pausa_attiva = 2131558542;
        public static int pausa_scaduta = 2131558543;
        public static int permission = 2131558544;
        public static int permission_camera_rationale = 2131558545;
        public static int prezzo = 2131558546;
        public static int pronto_per_la_chiamata = 2131558547;
        public static int pulita = 2131558548;
        public static int record = 2131558549;
        public static int rimanenti = 2131558550;
        public static int riprendi = 2131558551;
        public static int salva = 2131558552;
        public static int salva_impostazioni = 2131558553;
        public static int send_photo = 2131558555;
        public static int send_video = 2131558556;
        public static int si = 2131558557;
        public static int spegni_led = 2131558558;
        public static int spegni_led_errore = 2131558559;
        public static int sporca = 2131558560;
        public static int take_photo = 2131558562;
        public static int targa = 2131558563;
        public static int targa_riconosciuta = 2131558564;
        public static int targa_riconosciuta_1 = 2131558565;
        public static int targa_riconosciuta_2 = 2131558566;
        public static int telefono = 2131558567;
        public static int veicolo = 2131558568;
        public static int video = 2131558569;
        public static int videochiama = 2131558570;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131623941;
        public static int MineCustomTabText = 2131624094;
        public static int spinnerItemStyle = 2131624295;
    }

    public static final class xml {
        private xml() {
        }

        public static int provider_paths = 2131755008;
    }
}
