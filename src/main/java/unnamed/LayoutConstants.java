package unnamed;

public  class LayoutConstants {

    public static int layoutParam1 = 13;
    public static int layoutParam2 = 15;
    public static int layoutParam3 = 10;
    public static int layoutParam4 = 1;
    public static int layoutParam5 = 5;


    public static int layoutParam6 = 10;





    public static int layoutParam7 = 30;
    public static int layoutParam8 = 25;
    public static int layoutParam9 = 65;
    public static int layoutParam10 = 50;

    public static int layoutParam11 = 20;
    public static int layoutParam12 = 24;

    public static int layoutParam13 = 3;
    public static int layoutParam14 = 3;
    public static int layoutParam15 = 3;
    public static int layoutParam16 = 3;



    public static final int[] layoutSizes = new int[]{25, 35, 15};
    public static byte layoutParam18 = 2;

    public static int layoutParam19 = 18;


    public static int layoutParam20 = 165;
    public static int layoutParam21 = 22;
    public static int layoutParam22 = 70;

    public static int layoutParam23 = 4;
    public static int layoutParam24 = 30;
    public static int layoutParam25 = 130;
    public static int layoutParam26 = 84;
    public static int layoutParam27 = 62;
    public static int layoutParam28 = 75;
    public static int layoutParam29 = 70;
    public static int layoutParam30 = 45;
    public static int layoutParam31 = 48;


    public static int layoutParam32 = 115;
    public static int layoutParam33 = 100;
    public static int layoutParam34 = 4;
    public static int layoutParam35 = 30;

    public static int layoutParam36 = 180;
    public static int layoutParam37 = 103;
    public static int layoutParam38 = 98;
    public static int layoutParam39 = 24;
    public static int layoutParam40 = 18;
    public static int layoutParam41 = 10;
    public static int layoutParam42 = 8;
    public static int layoutParam43 = 4;

    public static int layoutParam44 = 140;
    public static int layoutParam45 = 120;
    public static int layoutParam46 = 150;
    public static int layoutParam47 = 34;
    public static int layoutParam48 = 20;
    public static int layoutParam49 = 120;
    public static int layoutParam50 = 90;
    public static int layoutParam51 = 25;
    public static int layoutParam52 = 87;
    public static int layoutParam53 = 15;
    public static int layoutParam54 = 25;
    public static int layoutParam55 = 62;
    public static int layoutParam56 = 5;
    public static int layoutParam57 = 25;
    public static int layoutParam58 = 75;
    public static int layoutParam59 = 100;
    public static int layoutParam60 = 24;
    public static int layoutParam61 = 58;
    public static int layoutParam62 = 62;
    public static int layoutParam63 = 72;
    public static int layoutParam64 = 335;
    public static int layoutParam65 = 20;
    public static int layoutParam66 = 72;
    public static int layoutParam67 = 87;
    public static int layoutParam68 = 349;
    public static int layoutParam69 = 104;
    public static int layoutParam70 = -50;
    public static int layoutParam71 = 85;
    public static int layoutParam72 = 88;
    
    
    public static int layoutParam73 = 0;


    public static int layoutParam74 = 5;
    public static int layoutParam75 = 30;


    public static int layoutParam76 = 240;
    public static int layoutParam77 = 20;
    public static int layoutParam78 = 2;
    public static int layoutParam79 = 458;
    public static int layoutParam80 = 20;

}
