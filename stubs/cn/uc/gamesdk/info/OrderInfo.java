// Stand-in for the UC game SDK (cn.uc.gamesdk): the order that pay answers with when paid.
package cn.uc.gamesdk.info;

public class OrderInfo {
}
