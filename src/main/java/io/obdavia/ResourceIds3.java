/*
 * Holds Android resource IDs as public static ints. A static block gives the 444 ID_ and ID_UPPER_
 * fields their values. The fields after it are bound to drawables through R.drawable. None of the
 * fields is final, so none is a compile-time constant: they cannot be used as switch case labels,
 * and any code can reassign them. Class initialization runs the static block and then the drawable
 * initializers, in textual order, before any field can be read from another class.
 */
package io.obdavia;

public final class ResourceIds3 {
  /**
   * The upper-case series is declared first, but the static block assigns the lower-case series
   * first. The values rise in assignment order, not in declaration order.
   */
  public static int ID_UPPER_A;

  public static int ID_UPPER_A0;

  public static int ID_UPPER_A1;

  public static int ID_UPPER_A2;

  public static int ID_UPPER_A3;

  public static int ID_UPPER_A4;

  public static int ID_UPPER_A5;

  public static int ID_UPPER_A6;

  public static int ID_UPPER_A7;

  public static int ID_UPPER_B;

  public static int ID_UPPER_B0;

  public static int ID_UPPER_B1;

  public static int ID_UPPER_B2;

  public static int ID_UPPER_B3;

  public static int ID_UPPER_B4;

  public static int ID_UPPER_B5;

  public static int ID_UPPER_B6;

  public static int ID_UPPER_B7;

  /**
   * From C onward, each upper-case letter has a base field and digits 0 to 6 only. There is no
   * digit-7 field for upper-case C through Z.
   */
  public static int ID_UPPER_C;

  public static int ID_UPPER_C0;

  public static int ID_UPPER_C1;

  public static int ID_UPPER_C2;

  public static int ID_UPPER_C3;

  public static int ID_UPPER_C4;

  public static int ID_UPPER_C5;

  public static int ID_UPPER_C6;

  public static int ID_UPPER_D;

  public static int ID_UPPER_D0;

  public static int ID_UPPER_D1;

  public static int ID_UPPER_D2;

  public static int ID_UPPER_D3;

  public static int ID_UPPER_D4;

  public static int ID_UPPER_D5;

  public static int ID_UPPER_D6;

  public static int ID_UPPER_E;

  public static int ID_UPPER_E0;

  public static int ID_UPPER_E1;

  public static int ID_UPPER_E2;

  public static int ID_UPPER_E3;

  public static int ID_UPPER_E4;

  public static int ID_UPPER_E5;

  public static int ID_UPPER_E6;

  public static int ID_UPPER_F;

  public static int ID_UPPER_F0;

  public static int ID_UPPER_F1;

  public static int ID_UPPER_F2;

  public static int ID_UPPER_F3;

  public static int ID_UPPER_F4;

  public static int ID_UPPER_F5;

  public static int ID_UPPER_F6;

  public static int ID_UPPER_G;

  public static int ID_UPPER_G0;

  public static int ID_UPPER_G1;

  public static int ID_UPPER_G2;

  public static int ID_UPPER_G3;

  public static int ID_UPPER_G4;

  public static int ID_UPPER_G5;

  public static int ID_UPPER_G6;

  public static int ID_UPPER_H;

  public static int ID_UPPER_H0;

  public static int ID_UPPER_H1;

  public static int ID_UPPER_H2;

  public static int ID_UPPER_H3;

  public static int ID_UPPER_H4;

  public static int ID_UPPER_H5;

  public static int ID_UPPER_H6;

  public static int ID_UPPER_I;

  public static int ID_UPPER_I0;

  public static int ID_UPPER_I1;

  public static int ID_UPPER_I2;

  public static int ID_UPPER_I3;

  public static int ID_UPPER_I4;

  public static int ID_UPPER_I5;

  public static int ID_UPPER_I6;

  public static int ID_UPPER_J;

  public static int ID_UPPER_J0;

  public static int ID_UPPER_J1;

  public static int ID_UPPER_J2;

  public static int ID_UPPER_J3;

  public static int ID_UPPER_J4;

  public static int ID_UPPER_J5;

  public static int ID_UPPER_J6;

  public static int ID_UPPER_K;

  public static int ID_UPPER_K0;

  public static int ID_UPPER_K1;

  public static int ID_UPPER_K2;

  public static int ID_UPPER_K3;

  public static int ID_UPPER_K4;

  public static int ID_UPPER_K5;

  public static int ID_UPPER_K6;

  public static int ID_UPPER_L;

  public static int ID_UPPER_L0;

  public static int ID_UPPER_L1;

  public static int ID_UPPER_L2;

  public static int ID_UPPER_L3;

  public static int ID_UPPER_L4;

  public static int ID_UPPER_L5;

  public static int ID_UPPER_L6;

  public static int ID_UPPER_M;

  public static int ID_UPPER_M0;

  public static int ID_UPPER_M1;

  public static int ID_UPPER_M2;

  public static int ID_UPPER_M3;

  public static int ID_UPPER_M4;

  public static int ID_UPPER_M5;

  public static int ID_UPPER_M6;

  public static int ID_UPPER_N;

  public static int ID_UPPER_N0;

  public static int ID_UPPER_N1;

  public static int ID_UPPER_N2;

  public static int ID_UPPER_N3;

  public static int ID_UPPER_N4;

  public static int ID_UPPER_N5;

  public static int ID_UPPER_N6;

  public static int ID_UPPER_O;

  public static int ID_UPPER_O0;

  public static int ID_UPPER_O1;

  public static int ID_UPPER_O2;

  public static int ID_UPPER_O3;

  public static int ID_UPPER_O4;

  public static int ID_UPPER_O5;

  public static int ID_UPPER_O6;

  public static int ID_UPPER_P;

  public static int ID_UPPER_P0;

  public static int ID_UPPER_P1;

  public static int ID_UPPER_P2;

  public static int ID_UPPER_P3;

  public static int ID_UPPER_P4;

  public static int ID_UPPER_P5;

  public static int ID_UPPER_P6;

  public static int ID_UPPER_Q;

  public static int ID_UPPER_Q0;

  public static int ID_UPPER_Q1;

  public static int ID_UPPER_Q2;

  public static int ID_UPPER_Q3;

  public static int ID_UPPER_Q4;

  public static int ID_UPPER_Q5;

  public static int ID_UPPER_Q6;

  public static int ID_UPPER_R;

  public static int ID_UPPER_R0;

  public static int ID_UPPER_R1;

  public static int ID_UPPER_R2;

  public static int ID_UPPER_R3;

  public static int ID_UPPER_R4;

  public static int ID_UPPER_R5;

  public static int ID_UPPER_R6;

  public static int ID_UPPER_S;

  public static int ID_UPPER_S0;

  public static int ID_UPPER_S1;

  public static int ID_UPPER_S2;

  public static int ID_UPPER_S3;

  public static int ID_UPPER_S4;

  public static int ID_UPPER_S5;

  public static int ID_UPPER_S6;

  public static int ID_UPPER_T;

  public static int ID_UPPER_T0;

  public static int ID_UPPER_T1;

  public static int ID_UPPER_T2;

  public static int ID_UPPER_T3;

  public static int ID_UPPER_T4;

  public static int ID_UPPER_T5;

  public static int ID_UPPER_T6;

  public static int ID_UPPER_U;

  public static int ID_UPPER_U0;

  public static int ID_UPPER_U1;

  public static int ID_UPPER_U2;

  public static int ID_UPPER_U3;

  public static int ID_UPPER_U4;

  public static int ID_UPPER_U5;

  public static int ID_UPPER_U6;

  public static int ID_UPPER_V;

  public static int ID_UPPER_V0;

  public static int ID_UPPER_V1;

  public static int ID_UPPER_V2;

  public static int ID_UPPER_V3;

  public static int ID_UPPER_V4;

  public static int ID_UPPER_V5;

  public static int ID_UPPER_V6;

  public static int ID_UPPER_W;

  public static int ID_UPPER_W0;

  public static int ID_UPPER_W1;

  public static int ID_UPPER_W2;

  public static int ID_UPPER_W3;

  public static int ID_UPPER_W4;

  public static int ID_UPPER_W5;

  public static int ID_UPPER_W6;

  public static int ID_UPPER_X;

  public static int ID_UPPER_X0;

  public static int ID_UPPER_X1;

  public static int ID_UPPER_X2;

  public static int ID_UPPER_X3;

  public static int ID_UPPER_X4;

  public static int ID_UPPER_X5;

  public static int ID_UPPER_X6;

  public static int ID_UPPER_Y;

  public static int ID_UPPER_Y0;

  public static int ID_UPPER_Y1;

  public static int ID_UPPER_Y2;

  public static int ID_UPPER_Y3;

  public static int ID_UPPER_Y4;

  public static int ID_UPPER_Y5;

  public static int ID_UPPER_Y6;

  public static int ID_UPPER_Z;

  public static int ID_UPPER_Z0;

  public static int ID_UPPER_Z1;

  public static int ID_UPPER_Z2;

  public static int ID_UPPER_Z3;

  public static int ID_UPPER_Z4;

  public static int ID_UPPER_Z5;

  public static int ID_UPPER_Z6;

  /**
   * The lower-case series covers every letter A to Z, each with a base field and digits 0 to 7.
   * That is nine fields per letter, 234 in all.
   */
  public static int ID_A;

  public static int ID_A0;

  public static int ID_A1;

  public static int ID_A2;

  public static int ID_A3;

  public static int ID_A4;

  public static int ID_A5;

  public static int ID_A6;

  public static int ID_A7;

  public static int ID_B;

  public static int ID_B0;

  public static int ID_B1;

  public static int ID_B2;

  public static int ID_B3;

  public static int ID_B4;

  public static int ID_B5;

  public static int ID_B6;

  public static int ID_B7;

  public static int ID_C;

  public static int ID_C0;

  public static int ID_C1;

  public static int ID_C2;

  public static int ID_C3;

  public static int ID_C4;

  public static int ID_C5;

  public static int ID_C6;

  public static int ID_C7;

  public static int ID_D;

  public static int ID_D0;

  public static int ID_D1;

  public static int ID_D2;

  public static int ID_D3;

  public static int ID_D4;

  public static int ID_D5;

  public static int ID_D6;

  public static int ID_D7;

  public static int ID_E;

  public static int ID_E0;

  public static int ID_E1;

  public static int ID_E2;

  public static int ID_E3;

  public static int ID_E4;

  public static int ID_E5;

  public static int ID_E6;

  public static int ID_E7;

  public static int ID_F;

  public static int ID_F0;

  public static int ID_F1;

  public static int ID_F2;

  public static int ID_F3;

  public static int ID_F4;

  public static int ID_F5;

  public static int ID_F6;

  public static int ID_F7;

  public static int ID_G;

  public static int ID_G0;

  public static int ID_G1;

  public static int ID_G2;

  public static int ID_G3;

  public static int ID_G4;

  public static int ID_G5;

  public static int ID_G6;

  public static int ID_G7;

  public static int ID_H;

  public static int ID_H0;

  public static int ID_H1;

  public static int ID_H2;

  public static int ID_H3;

  public static int ID_H4;

  public static int ID_H5;

  public static int ID_H6;

  public static int ID_H7;

  public static int ID_I;

  public static int ID_I0;

  public static int ID_I1;

  public static int ID_I2;

  public static int ID_I3;

  public static int ID_I4;

  public static int ID_I5;

  public static int ID_I6;

  public static int ID_I7;

  public static int ID_J;

  public static int ID_J0;

  public static int ID_J1;

  public static int ID_J2;

  public static int ID_J3;

  public static int ID_J4;

  public static int ID_J5;

  public static int ID_J6;

  public static int ID_J7;

  public static int ID_K;

  public static int ID_K0;

  public static int ID_K1;

  public static int ID_K2;

  public static int ID_K3;

  public static int ID_K4;

  public static int ID_K5;

  public static int ID_K6;

  public static int ID_K7;

  public static int ID_L;

  public static int ID_L0;

  public static int ID_L1;

  public static int ID_L2;

  public static int ID_L3;

  public static int ID_L4;

  public static int ID_L5;

  public static int ID_L6;

  public static int ID_L7;

  public static int ID_M;

  public static int ID_M0;

  public static int ID_M1;

  public static int ID_M2;

  public static int ID_M3;

  public static int ID_M4;

  public static int ID_M5;

  public static int ID_M6;

  public static int ID_M7;

  public static int ID_N;

  public static int ID_N0;

  public static int ID_N1;

  public static int ID_N2;

  public static int ID_N3;

  public static int ID_N4;

  public static int ID_N5;

  public static int ID_N6;

  public static int ID_N7;

  public static int ID_O;

  public static int ID_O0;

  public static int ID_O1;

  public static int ID_O2;

  public static int ID_O3;

  public static int ID_O4;

  public static int ID_O5;

  public static int ID_O6;

  public static int ID_O7;

  public static int ID_P;

  public static int ID_P0;

  public static int ID_P1;

  public static int ID_P2;

  public static int ID_P3;

  public static int ID_P4;

  public static int ID_P5;

  public static int ID_P6;

  public static int ID_P7;

  public static int ID_Q;

  public static int ID_Q0;

  public static int ID_Q1;

  public static int ID_Q2;

  public static int ID_Q3;

  public static int ID_Q4;

  public static int ID_Q5;

  public static int ID_Q6;

  public static int ID_Q7;

  public static int ID_R;

  public static int ID_R0;

  public static int ID_R1;

  public static int ID_R2;

  public static int ID_R3;

  public static int ID_R4;

  public static int ID_R5;

  public static int ID_R6;

  public static int ID_R7;

  public static int ID_S;

  public static int ID_S0;

  public static int ID_S1;

  public static int ID_S2;

  public static int ID_S3;

  public static int ID_S4;

  public static int ID_S5;

  public static int ID_S6;

  public static int ID_S7;

  public static int ID_T;

  public static int ID_T0;

  public static int ID_T1;

  public static int ID_T2;

  public static int ID_T3;

  public static int ID_T4;

  public static int ID_T5;

  public static int ID_T6;

  public static int ID_T7;

  public static int ID_U;

  public static int ID_U0;

  public static int ID_U1;

  public static int ID_U2;

  public static int ID_U3;

  public static int ID_U4;

  public static int ID_U5;

  public static int ID_U6;

  public static int ID_U7;

  public static int ID_V;

  public static int ID_V0;

  public static int ID_V1;

  public static int ID_V2;

  public static int ID_V3;

  public static int ID_V4;

  public static int ID_V5;

  public static int ID_V6;

  public static int ID_V7;

  public static int ID_W;

  public static int ID_W0;

  public static int ID_W1;

  public static int ID_W2;

  public static int ID_W3;

  public static int ID_W4;

  public static int ID_W5;

  public static int ID_W6;

  public static int ID_W7;

  public static int ID_X;

  public static int ID_X0;

  public static int ID_X1;

  public static int ID_X2;

  public static int ID_X3;

  public static int ID_X4;

  public static int ID_X5;

  public static int ID_X6;

  public static int ID_X7;

  public static int ID_Y;

  public static int ID_Y0;

  public static int ID_Y1;

  public static int ID_Y2;

  public static int ID_Y3;

  public static int ID_Y4;

  public static int ID_Y5;

  public static int ID_Y6;

  public static int ID_Y7;

  public static int ID_Z;

  public static int ID_Z0;

  public static int ID_Z1;

  public static int ID_Z2;

  public static int ID_Z3;

  public static int ID_Z4;

  public static int ID_Z5;

  public static int ID_Z6;

  public static int ID_Z7;

  static {
    // Assignments go in rounds: first the 26 lower-case bases, then the 26 upper-case bases, then,
    // for each digit from 0 to 7, the lower-case letters followed by the upper-case ones. Every
    // value is larger than the one assigned before it, so no two fields share an ID. Because the
    // declarations carry no initializer, a field left out of this block would read as the int
    // default 0.
    ID_A = 2131230967;
    ID_B = 2131230968;
    ID_C = 2131230970;
    ID_D = 2131230971;
    ID_E = 2131230979;
    ID_F = 2131230980;
    ID_G = 2131230986;
    ID_H = 2131230987;
    ID_I = 2131230989;
    ID_J = 2131230990;
    ID_K = 2131230992;
    ID_L = 2131230996;
    ID_M = 2131230997;
    ID_N = 2131231031;
    ID_O = 2131231032;
    ID_P = 2131231036;
    ID_Q = 2131231039;
    ID_R = 2131231040;
    ID_S = 2131231041;
    ID_T = 2131231043;
    ID_U = 2131231065;
    ID_V = 2131231066;
    ID_W = 2131231067;
    ID_X = 2131231070;
    ID_Y = 2131231072;
    ID_Z = 2131231073;
    // The upper-case bases start at 2131231074, one above ID_Z, and end at 2131231139 for
    // ID_UPPER_Z.
    ID_UPPER_A = 2131231074;
    ID_UPPER_B = 2131231075;
    ID_UPPER_C = 2131231077;
    ID_UPPER_D = 2131231078;
    ID_UPPER_E = 2131231080;
    ID_UPPER_F = 2131231082;
    ID_UPPER_G = 2131231085;
    ID_UPPER_H = 2131231087;
    ID_UPPER_I = 2131231091;
    ID_UPPER_J = 2131231093;
    ID_UPPER_K = 2131231094;
    ID_UPPER_L = 2131231095;
    ID_UPPER_M = 2131231096;
    ID_UPPER_N = 2131231108;
    ID_UPPER_O = 2131231109;
    ID_UPPER_P = 2131231110;
    ID_UPPER_Q = 2131231111;
    ID_UPPER_R = 2131231112;
    ID_UPPER_S = 2131231113;
    ID_UPPER_T = 2131231114;
    ID_UPPER_U = 2131231115;
    ID_UPPER_V = 2131231116;
    ID_UPPER_W = 2131231118;
    ID_UPPER_X = 2131231123;
    ID_UPPER_Y = 2131231135;
    ID_UPPER_Z = 2131231139;
    // The digit-0 round starts at 2131231141, above ID_UPPER_Z, so the rising order holds across
    // rounds.
    ID_A0 = 2131231141;
    ID_B0 = 2131231143;
    ID_C0 = 2131231156;
    ID_D0 = 2131231157;
    ID_E0 = 2131231187;
    ID_F0 = 2131231194;
    ID_G0 = 2131231195;
    ID_H0 = 2131231196;
    ID_I0 = 2131231199;
    ID_J0 = 2131231200;
    ID_K0 = 2131231202;
    ID_L0 = 2131231207;
    ID_M0 = 2131231210;
    ID_N0 = 2131231211;
    ID_O0 = 2131231212;
    ID_P0 = 2131231213;
    ID_Q0 = 2131231215;
    ID_R0 = 2131231218;
    ID_S0 = 2131231223;
    ID_T0 = 2131231224;
    ID_U0 = 2131231225;
    ID_V0 = 2131231226;
    ID_W0 = 2131231232;
    ID_X0 = 2131231233;
    ID_Y0 = 2131231235;
    ID_Z0 = 2131231236;
    // Upper-case digit-0 values run from 2131231237 to 2131231295, just below ID_A1 at 2131231296.
    ID_UPPER_A0 = 2131231237;
    ID_UPPER_B0 = 2131231243;
    ID_UPPER_C0 = 2131231252;
    ID_UPPER_D0 = 2131231253;
    ID_UPPER_E0 = 2131231254;
    ID_UPPER_F0 = 2131231255;
    ID_UPPER_G0 = 2131231256;
    ID_UPPER_H0 = 2131231257;
    ID_UPPER_I0 = 2131231258;
    ID_UPPER_J0 = 2131231259;
    ID_UPPER_K0 = 2131231261;
    ID_UPPER_L0 = 2131231264;
    ID_UPPER_M0 = 2131231265;
    ID_UPPER_N0 = 2131231266;
    ID_UPPER_O0 = 2131231267;
    ID_UPPER_P0 = 2131231268;
    ID_UPPER_Q0 = 2131231269;
    ID_UPPER_R0 = 2131231270;
    ID_UPPER_S0 = 2131231277;
    ID_UPPER_T0 = 2131231285;
    ID_UPPER_U0 = 2131231287;
    ID_UPPER_V0 = 2131231289;
    ID_UPPER_W0 = 2131231291;
    ID_UPPER_X0 = 2131231292;
    ID_UPPER_Y0 = 2131231294;
    ID_UPPER_Z0 = 2131231295;
    // Lower-case digit-1 values run from 2131231296 to 2131231335.
    ID_A1 = 2131231296;
    ID_B1 = 2131231298;
    ID_C1 = 2131231299;
    ID_D1 = 2131231301;
    ID_E1 = 2131231302;
    ID_F1 = 2131231303;
    ID_G1 = 2131231304;
    ID_H1 = 2131231305;
    ID_I1 = 2131231306;
    ID_J1 = 2131231307;
    ID_K1 = 2131231308;
    ID_L1 = 2131231313;
    ID_M1 = 2131231314;
    ID_N1 = 2131231315;
    ID_O1 = 2131231316;
    ID_P1 = 2131231317;
    ID_Q1 = 2131231318;
    ID_R1 = 2131231319;
    ID_S1 = 2131231320;
    ID_T1 = 2131231324;
    ID_U1 = 2131231328;
    ID_V1 = 2131231331;
    ID_W1 = 2131231332;
    ID_X1 = 2131231333;
    ID_Y1 = 2131231334;
    ID_Z1 = 2131231335;
    // Upper-case digit-1 values run from 2131231337 to 2131231374.
    ID_UPPER_A1 = 2131231337;
    ID_UPPER_B1 = 2131231341;
    ID_UPPER_C1 = 2131231343;
    ID_UPPER_D1 = 2131231344;
    ID_UPPER_E1 = 2131231345;
    ID_UPPER_F1 = 2131231346;
    ID_UPPER_G1 = 2131231347;
    ID_UPPER_H1 = 2131231349;
    ID_UPPER_I1 = 2131231350;
    ID_UPPER_J1 = 2131231351;
    ID_UPPER_K1 = 2131231352;
    ID_UPPER_L1 = 2131231353;
    ID_UPPER_M1 = 2131231354;
    ID_UPPER_N1 = 2131231355;
    ID_UPPER_O1 = 2131231356;
    ID_UPPER_P1 = 2131231357;
    ID_UPPER_Q1 = 2131231358;
    ID_UPPER_R1 = 2131231359;
    ID_UPPER_S1 = 2131231360;
    ID_UPPER_T1 = 2131231361;
    ID_UPPER_U1 = 2131231362;
    ID_UPPER_V1 = 2131231365;
    ID_UPPER_W1 = 2131231366;
    ID_UPPER_X1 = 2131231371;
    ID_UPPER_Y1 = 2131231373;
    ID_UPPER_Z1 = 2131231374;
    // Lower-case digit-2 values run from 2131231375 to 2131231424.
    ID_A2 = 2131231375;
    ID_B2 = 2131231376;
    ID_C2 = 2131231377;
    ID_D2 = 2131231378;
    ID_E2 = 2131231379;
    ID_F2 = 2131231380;
    ID_G2 = 2131231383;
    ID_H2 = 2131231384;
    ID_I2 = 2131231388;
    ID_J2 = 2131231390;
    ID_K2 = 2131231398;
    ID_L2 = 2131231399;
    ID_M2 = 2131231401;
    ID_N2 = 2131231402;
    ID_O2 = 2131231403;
    ID_P2 = 2131231404;
    ID_Q2 = 2131231405;
    ID_R2 = 2131231407;
    ID_S2 = 2131231409;
    ID_T2 = 2131231410;
    ID_U2 = 2131231411;
    ID_V2 = 2131231417;
    ID_W2 = 2131231421;
    ID_X2 = 2131231422;
    ID_Y2 = 2131231423;
    ID_Z2 = 2131231424;
    // Upper-case digit-2 values run from 2131231425 to 2131231460.
    ID_UPPER_A2 = 2131231425;
    ID_UPPER_B2 = 2131231427;
    ID_UPPER_C2 = 2131231428;
    ID_UPPER_D2 = 2131231429;
    ID_UPPER_E2 = 2131231432;
    ID_UPPER_F2 = 2131231433;
    ID_UPPER_G2 = 2131231434;
    ID_UPPER_H2 = 2131231437;
    ID_UPPER_I2 = 2131231438;
    ID_UPPER_J2 = 2131231440;
    ID_UPPER_K2 = 2131231441;
    ID_UPPER_L2 = 2131231443;
    ID_UPPER_M2 = 2131231446;
    ID_UPPER_N2 = 2131231448;
    ID_UPPER_O2 = 2131231449;
    ID_UPPER_P2 = 2131231450;
    ID_UPPER_Q2 = 2131231451;
    ID_UPPER_R2 = 2131231452;
    ID_UPPER_S2 = 2131231453;
    ID_UPPER_T2 = 2131231454;
    ID_UPPER_U2 = 2131231455;
    ID_UPPER_V2 = 2131231456;
    ID_UPPER_W2 = 2131231457;
    ID_UPPER_X2 = 2131231458;
    ID_UPPER_Y2 = 2131231459;
    ID_UPPER_Z2 = 2131231460;
    // Lower-case digit-3 values run from 2131231461 to 2131231549. The largest jump here is
    // between ID_T3 at 2131231515 and ID_U3 at 2131231543.
    ID_A3 = 2131231461;
    ID_B3 = 2131231466;
    ID_C3 = 2131231471;
    ID_D3 = 2131231472;
    ID_E3 = 2131231476;
    ID_F3 = 2131231477;
    ID_G3 = 2131231478;
    ID_H3 = 2131231479;
    ID_I3 = 2131231481;
    ID_J3 = 2131231483;
    ID_K3 = 2131231490;
    ID_L3 = 2131231491;
    ID_M3 = 2131231497;
    ID_N3 = 2131231498;
    ID_O3 = 2131231502;
    ID_P3 = 2131231505;
    ID_Q3 = 2131231507;
    ID_R3 = 2131231510;
    ID_S3 = 2131231511;
    ID_T3 = 2131231515;
    ID_U3 = 2131231543;
    ID_V3 = 2131231544;
    ID_W3 = 2131231545;
    ID_X3 = 2131231547;
    ID_Y3 = 2131231548;
    ID_Z3 = 2131231549;
    // Upper-case digit-3 values run from 2131231550 to 2131231577.
    ID_UPPER_A3 = 2131231550;
    ID_UPPER_B3 = 2131231551;
    ID_UPPER_C3 = 2131231553;
    ID_UPPER_D3 = 2131231554;
    ID_UPPER_E3 = 2131231555;
    ID_UPPER_F3 = 2131231556;
    ID_UPPER_G3 = 2131231557;
    ID_UPPER_H3 = 2131231558;
    ID_UPPER_I3 = 2131231559;
    ID_UPPER_J3 = 2131231560;
    ID_UPPER_K3 = 2131231561;
    ID_UPPER_L3 = 2131231563;
    ID_UPPER_M3 = 2131231564;
    ID_UPPER_N3 = 2131231565;
    ID_UPPER_O3 = 2131231566;
    ID_UPPER_P3 = 2131231567;
    ID_UPPER_Q3 = 2131231568;
    ID_UPPER_R3 = 2131231569;
    ID_UPPER_S3 = 2131231570;
    ID_UPPER_T3 = 2131231571;
    ID_UPPER_U3 = 2131231572;
    ID_UPPER_V3 = 2131231573;
    ID_UPPER_W3 = 2131231574;
    ID_UPPER_X3 = 2131231575;
    ID_UPPER_Y3 = 2131231576;
    ID_UPPER_Z3 = 2131231577;
    // Lower-case digit-4 values run from 2131231578 to 2131231607.
    ID_A4 = 2131231578;
    ID_B4 = 2131231579;
    ID_C4 = 2131231580;
    ID_D4 = 2131231581;
    ID_E4 = 2131231583;
    ID_F4 = 2131231584;
    ID_G4 = 2131231586;
    ID_H4 = 2131231587;
    ID_I4 = 2131231588;
    ID_J4 = 2131231589;
    ID_K4 = 2131231590;
    ID_L4 = 2131231591;
    ID_M4 = 2131231592;
    ID_N4 = 2131231593;
    ID_O4 = 2131231594;
    ID_P4 = 2131231596;
    ID_Q4 = 2131231597;
    ID_R4 = 2131231598;
    ID_S4 = 2131231599;
    ID_T4 = 2131231600;
    ID_U4 = 2131231601;
    ID_V4 = 2131231602;
    ID_W4 = 2131231604;
    ID_X4 = 2131231605;
    ID_Y4 = 2131231606;
    ID_Z4 = 2131231607;
    // Upper-case digit 4 uses 26 consecutive values, 2131231608 through 2131231633, one per letter
    // with no gap.
    ID_UPPER_A4 = 2131231608;
    ID_UPPER_B4 = 2131231609;
    ID_UPPER_C4 = 2131231610;
    ID_UPPER_D4 = 2131231611;
    ID_UPPER_E4 = 2131231612;
    ID_UPPER_F4 = 2131231613;
    ID_UPPER_G4 = 2131231614;
    ID_UPPER_H4 = 2131231615;
    ID_UPPER_I4 = 2131231616;
    ID_UPPER_J4 = 2131231617;
    ID_UPPER_K4 = 2131231618;
    ID_UPPER_L4 = 2131231619;
    ID_UPPER_M4 = 2131231620;
    ID_UPPER_N4 = 2131231621;
    ID_UPPER_O4 = 2131231622;
    ID_UPPER_P4 = 2131231623;
    ID_UPPER_Q4 = 2131231624;
    ID_UPPER_R4 = 2131231625;
    ID_UPPER_S4 = 2131231626;
    ID_UPPER_T4 = 2131231627;
    ID_UPPER_U4 = 2131231628;
    ID_UPPER_V4 = 2131231629;
    ID_UPPER_W4 = 2131231630;
    ID_UPPER_X4 = 2131231631;
    ID_UPPER_Y4 = 2131231632;
    ID_UPPER_Z4 = 2131231633;
    // Lower-case digit-5 values run from 2131231634 to 2131231661. The only gap is between ID_I5
    // and ID_J5.
    ID_A5 = 2131231634;
    ID_B5 = 2131231635;
    ID_C5 = 2131231636;
    ID_D5 = 2131231637;
    ID_E5 = 2131231638;
    ID_F5 = 2131231639;
    ID_G5 = 2131231640;
    ID_H5 = 2131231641;
    ID_I5 = 2131231642;
    ID_J5 = 2131231645;
    ID_K5 = 2131231646;
    ID_L5 = 2131231647;
    ID_M5 = 2131231648;
    ID_N5 = 2131231649;
    ID_O5 = 2131231650;
    ID_P5 = 2131231651;
    ID_Q5 = 2131231652;
    ID_R5 = 2131231653;
    ID_S5 = 2131231654;
    ID_T5 = 2131231655;
    ID_U5 = 2131231656;
    ID_V5 = 2131231657;
    ID_W5 = 2131231658;
    ID_X5 = 2131231659;
    ID_Y5 = 2131231660;
    ID_Z5 = 2131231661;
    // Upper-case digit-5 values run from 2131231662 to 2131231688.
    ID_UPPER_A5 = 2131231662;
    ID_UPPER_B5 = 2131231663;
    ID_UPPER_C5 = 2131231664;
    ID_UPPER_D5 = 2131231665;
    ID_UPPER_E5 = 2131231666;
    ID_UPPER_F5 = 2131231667;
    ID_UPPER_G5 = 2131231668;
    ID_UPPER_H5 = 2131231669;
    ID_UPPER_I5 = 2131231670;
    ID_UPPER_J5 = 2131231671;
    ID_UPPER_K5 = 2131231672;
    ID_UPPER_L5 = 2131231673;
    ID_UPPER_M5 = 2131231674;
    ID_UPPER_N5 = 2131231675;
    ID_UPPER_O5 = 2131231676;
    ID_UPPER_P5 = 2131231677;
    ID_UPPER_Q5 = 2131231678;
    ID_UPPER_R5 = 2131231679;
    ID_UPPER_S5 = 2131231680;
    ID_UPPER_T5 = 2131231681;
    ID_UPPER_U5 = 2131231682;
    ID_UPPER_V5 = 2131231684;
    ID_UPPER_W5 = 2131231685;
    ID_UPPER_X5 = 2131231686;
    ID_UPPER_Y5 = 2131231687;
    ID_UPPER_Z5 = 2131231688;
    // Lower-case digit-6 values run from 2131231689 to 2131231716.
    ID_A6 = 2131231689;
    ID_B6 = 2131231690;
    ID_C6 = 2131231691;
    ID_D6 = 2131231692;
    ID_E6 = 2131231693;
    ID_F6 = 2131231694;
    ID_G6 = 2131231695;
    ID_H6 = 2131231696;
    ID_I6 = 2131231697;
    ID_J6 = 2131231698;
    ID_K6 = 2131231699;
    ID_L6 = 2131231701;
    ID_M6 = 2131231702;
    ID_N6 = 2131231703;
    ID_O6 = 2131231704;
    ID_P6 = 2131231706;
    ID_Q6 = 2131231707;
    ID_R6 = 2131231708;
    ID_S6 = 2131231709;
    ID_T6 = 2131231710;
    ID_U6 = 2131231711;
    ID_V6 = 2131231712;
    ID_W6 = 2131231713;
    ID_X6 = 2131231714;
    ID_Y6 = 2131231715;
    ID_Z6 = 2131231716;
    // Upper-case digit-6 values run from 2131231717 to 2131231832. From ID_UPPER_N6 on they are
    // spread more widely, with steps as large as 47.
    ID_UPPER_A6 = 2131231717;
    ID_UPPER_B6 = 2131231718;
    ID_UPPER_C6 = 2131231719;
    ID_UPPER_D6 = 2131231720;
    ID_UPPER_E6 = 2131231721;
    ID_UPPER_F6 = 2131231722;
    ID_UPPER_G6 = 2131231723;
    ID_UPPER_H6 = 2131231724;
    ID_UPPER_I6 = 2131231725;
    ID_UPPER_J6 = 2131231726;
    ID_UPPER_K6 = 2131231727;
    ID_UPPER_L6 = 2131231728;
    ID_UPPER_M6 = 2131231729;
    ID_UPPER_N6 = 2131231776;
    ID_UPPER_O6 = 2131231777;
    ID_UPPER_P6 = 2131231787;
    ID_UPPER_Q6 = 2131231791;
    ID_UPPER_R6 = 2131231793;
    ID_UPPER_S6 = 2131231799;
    ID_UPPER_T6 = 2131231811;
    ID_UPPER_U6 = 2131231823;
    ID_UPPER_V6 = 2131231824;
    ID_UPPER_W6 = 2131231825;
    ID_UPPER_X6 = 2131231826;
    ID_UPPER_Y6 = 2131231827;
    ID_UPPER_Z6 = 2131231832;
    // In the digit-7 round, all 26 lower-case letters get values, from 2131231833 to 2131231905.
    ID_A7 = 2131231833;
    ID_B7 = 2131231834;
    ID_C7 = 2131231843;
    ID_D7 = 2131231844;
    ID_E7 = 2131231848;
    ID_F7 = 2131231854;
    ID_G7 = 2131231860;
    ID_H7 = 2131231862;
    ID_I7 = 2131231863;
    ID_J7 = 2131231871;
    ID_K7 = 2131231880;
    ID_L7 = 2131231881;
    ID_M7 = 2131231882;
    ID_N7 = 2131231890;
    ID_O7 = 2131231891;
    ID_P7 = 2131231892;
    ID_Q7 = 2131231893;
    ID_R7 = 2131231894;
    ID_S7 = 2131231895;
    ID_T7 = 2131231896;
    ID_U7 = 2131231897;
    ID_V7 = 2131231898;
    ID_W7 = 2131231899;
    ID_X7 = 2131231902;
    ID_Y7 = 2131231903;
    ID_Z7 = 2131231905;
    // Only A and B exist in the upper-case digit-7 round. The block ends at 2131231911, the
    // largest value in the class.
    ID_UPPER_A7 = 2131231906;
    ID_UPPER_B7 = 2131231911;
  }

    // Names read by the code, bound to the resources of the same name.
    public static int A6 = R.drawable.a6;
    /**
     * Like A6 above, each of these fields takes the R.drawable ID whose name is its own in lower
     * case. So C6, F0 and the others hold drawable IDs and have no link to the similarly lettered
     * ID_ fields in the static block.
     */
    public static int C6 = R.drawable.c6;
    public static int F0 = R.drawable.f0;
    public static int I0 = R.drawable.i0;
    /**
     * Upper-case and camelCase field names map to snake_case resource names, as ICON_INFO maps to
     * icon_info here. A field name does not always match its resource letter for letter.
     */
    public static int ICON_INFO = R.drawable.icon_info;
    public static int J2 = R.drawable.j2;
    public static int N2 = R.drawable.n2;
    public static int P2 = R.drawable.p2;
    public static int R2 = R.drawable.r2;
    public static int S2 = R.drawable.s2;
    public static int Y1 = R.drawable.y1;
    public static int Z1 = R.drawable.z1;
    public static int a2 = R.drawable.a2;
    public static int authorizationItemResource = R.drawable.authorization_item_resource;
    public static int b2 = R.drawable.b2;
    public static int batteryIcon = R.drawable.battery_icon;
    /**
     * Four separate background drawables, named first, last, middle and single. Nothing here links
     * them, so any choice among them is made by the calling code.
     */
    public static int bg_warning_first = R.drawable.bg_warning_first;
    public static int bg_warning_last = R.drawable.bg_warning_last;
    public static int bg_warning_middle = R.drawable.bg_warning_middle;
    public static int bg_warning_single = R.drawable.bg_warning_single;
    public static int cableInstructionsImage = R.drawable.cable_instructions_image;
    public static int checklistTypeBusinessIcon = R.drawable.checklist_type_business_icon;
    public static int checklistTypePrivateIcon = R.drawable.checklist_type_private_icon;
    /**
     * Three numbered device-type drawables plus device_type_other. There is no array or lookup
     * here, so the caller has to map a type number to a field.
     */
    public static int device_type_1 = R.drawable.device_type_1;
    public static int device_type_2 = R.drawable.device_type_2;
    public static int device_type_3 = R.drawable.device_type_3;
    public static int device_type_other = R.drawable.device_type_other;
    public static int divider = R.drawable.divider;
    public static int door_type_first_image = R.drawable.door_type_first_image;
    public static int door_type_second_image = R.drawable.door_type_second_image;
    public static int fg_warning_first = R.drawable.fg_warning_first;
    public static int fg_warning_last = R.drawable.fg_warning_last;
    public static int fg_warning_middle = R.drawable.fg_warning_middle;
    public static int hint_icon = R.drawable.hint_icon;
    public static int i4 = R.drawable.i4;
    public static int icPermissionAction = R.drawable.ic_permission_action;
    public static int icPermissionGranted = R.drawable.ic_permission_granted;
    public static int icPermissionOptional = R.drawable.ic_permission_optional;
    public static int icPermissionRequired = R.drawable.ic_permission_required;
    public static int ic_advanced_config = R.drawable.ic_advanced_config;
    public static int ic_alexa = R.drawable.ic_alexa;
    public static int ic_battery = R.drawable.ic_battery;
    public static int ic_bridge = R.drawable.ic_bridge;
    public static int ic_button_led = R.drawable.ic_button_led;
    public static int ic_check = R.drawable.ic_check;
    public static int ic_fob = R.drawable.ic_fob;
    public static int ic_general_settings = R.drawable.ic_general_settings;
    public static int ic_notification = R.drawable.ic_notification;
    public static int ic_nuki_web = R.drawable.ic_nuki_web;
    public static int ic_push_settings = R.drawable.ic_push_settings;
    public static int ic_ring_to_open = R.drawable.ic_ring_to_open;
    public static int ic_time_control = R.drawable.ic_time_control;
    public static int ic_update_available = R.drawable.ic_update_available;
    public static int ic_widget_notification = R.drawable.ic_widget_notification;
    /**
     * Selected and unselected pairs appear twice, as iconSelected/iconUnselected and as
     * indicator_selected/indicator_unselected. Each pair is bound to its own resources.
     */
    public static int iconSelected = R.drawable.icon_selected;
    public static int iconUnselected = R.drawable.icon_unselected;
    public static int indicator_selected = R.drawable.indicator_selected;
    public static int indicator_unselected = R.drawable.indicator_unselected;
    public static int j4 = R.drawable.j4;
    public static int k4 = R.drawable.k4;
    public static int l4 = R.drawable.l4;
    public static int list_divider = R.drawable.list_divider;
    public static int m4 = R.drawable.m4;
    public static int m6 = R.drawable.m6;
    public static int notificationDot = R.drawable.notification_dot;
    public static int o6 = R.drawable.o6;
    public static int p6 = R.drawable.p6;
    /**
     * Five score drawables from 0 to 4, one field each. A caller must map a numeric score to its
     * field, and no field exists for a score outside 0 to 4.
     */
    public static int passwordScore0 = R.drawable.password_score0;
    public static int passwordScore1 = R.drawable.password_score1;
    public static int passwordScore2 = R.drawable.password_score2;
    public static int passwordScore3 = R.drawable.password_score3;
    public static int passwordScore4 = R.drawable.password_score4;
    public static int remoteAccessIcon = R.drawable.remote_access_icon;
    public static int removeButtonBackground = R.drawable.remove_button_background;
    public static int resetOptionsInfoIcon = R.drawable.reset_options_info_icon;
    public static int roundCheckBox = R.drawable.round_check_box;
    public static int s1 = R.drawable.s1;
    public static int selectDeviceItemFactory = R.drawable.select_device_item_factory;
    public static int shareOpinionImage = R.drawable.share_opinion_image;
    public static int x6 = R.drawable.x6;
    public static int z6 = R.drawable.z6;
}
