/*
 * Builds a read-only agreement panel: one LinearLayout holding a single TextView whose content is
 * a fixed HTML string made of headings, numbered clauses and line breaks. buildView first calls
 * the inherited initMetrics, then reads the inherited margin and text-size helpers to lay out the
 * container and style the text. It then converts the HTML into styled text and returns the
 * container. The TextView is also stored in a field, so the panel keeps a reference to the most
 * recently built text view.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserAgreementView extends BaseAgreementPanel {
    /**
     * Holds the TextView from the latest buildView call. It is null until buildView has run, and
     * each new call replaces it.
     */
    private TextView agreementText;

    @Override
    public View buildView(Context context) {
        // Runs first, before any of the inherited helpers (getTopMargin, getSideMargin,
        // applyTextSize) are called below.
        initMetrics(context);
        LinearLayout rootView = new LinearLayout(context);
        // The container fills the parent's width and is only as tall as its text. The margins
        // below take effect only if the parent view honours margin layout params.
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParam.topMargin = getTopMargin();
        // The chained assignment gives the left and right margins the same value, so the text
        // block is inset equally on both sides.
        containerParam.leftMargin = containerParam.rightMargin = getSideMargin();
        rootView.setLayoutParams(containerParam);

        TextView userAgreement = new TextView(context);
        // The text view also fills the container's width, so long clauses wrap inside the side
        // margins instead of widening the view.
        LinearLayout.LayoutParams textParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        userAgreement.setLayoutParams(textParam);
        // LEFT is an absolute gravity rather than START, so the text stays left-aligned even when
        // the layout direction is right-to-left.
        userAgreement.setGravity(Gravity.LEFT | Gravity.TOP);
        // The value is an ARGB colour. The leading FF makes it fully opaque, and the equal 0x3B
        // red, green and blue channels give a dark grey.
        userAgreement.setTextColor(0xFF3B3B3B);
        // The size goes through the base panel's helper rather than TextView.setTextSize directly,
        // so it follows whatever scaling that helper applies.
        applyTextSize(userAgreement, 12.0F);
        rootView.addView(userAgreement);

        // Saved before the text is set, so the field refers to the same view that receives the
        // agreement content.
        agreementText = userAgreement;
        // This text is parsed as HTML, so any literal "<" or "&" added to a clause must be written
        // as &lt; or &amp; or the markup will break.
        String data = "<h1>示例科技公司用户注册协议</h1>" +
                "请务必认真阅读和理解本《用户服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。您一旦注册、登录、使用或以任何方式使用本《协议》所涉及的相关服务的行为将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，请不要注册、登录或使用本《协议》相关服务。" +
                " 本《协议》是用户与示例科技公司(简称”示例平台”)之间的法律协议。<br>" +
                "<h2>1. 服务内容</h2>" +
                "1.1 您一旦注册成功成为用户，您将得到一个密码和账号，您需要对自己在账户中的所有活动和事件负全责。如果由于您的过失导致您的账号和密码脱离您的控制，则由此导致的针对您、示例平台或任何第三方造成的损害，您将承担全部责任。<br>" +
                "1.3 用户应输入账号和密码登录示例平台账户。为了给您提供更便捷的登录服务，如果您使用手机通过示例平台账户已登录了一款示例平台应用软件时，可直接一键登录本机其他示例平台 应用软件。<br>" +
                "1.4 用户理解并接受，示例平台仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。<br>" +
                "<h2>2. 用户使用规则</h2>" +
                "2.1 用户在申请使用示例平台网站网络服务时，必须向示例平台提供准确的个人资料，如个人资料有任何变动，必须及时更新。因用户提供个人资料不准确、不真实而引发的一切后果由用户承担。<br>" +
                "2.2 用户不应将其账号、密码转让、出借或以任何脱离用户控制的形式交由他人使用。如用户发现其账号遭他人非法使用，应立即通知示例平台。因黑客行为或用户的保管疏忽导致账号、密码遭他人非法使用，示例平台不承担任何责任。<br>" +
                "2.3 用户应当为自身注册账户下的一切行为负责，因用户行为而导致的用户自身或其他任何第三方的任何损失或损害，示例平台不承担责任。<br>" +
                "2.4 用户理解并接受示例平台网站提供的服务中可能包括广告，同意在使用网络服务的过程中显示示例平台和第三方供应商、合作伙伴提供的广告。<br>" +
                "2.5 用户在使用示例平台网络服务过程中，必须遵循以下原则：<br>" +
                "2.5.1 遵守中国有关的法律和法规；<br>" +
                "2.5.2 遵守所有与网络服务有关的网络协议、规定和程序；<br>" +
                "2.5.3 不得为任何非法目的而使用网络服务系统；<br>" +
                "2.5.4 不得利用示例平台网络服务系统进行任何可能对互联网或移动网正常运转造成不利影响的行为；<br>" +
                "2.5.5 不得利用示例平台提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料；<br>" +
                "2.5.6 不得侵犯示例平台和其他任何第三方的专利权、著作权、商标权、名誉权或其他任何合法权益；<br>" +
                "2.5.7 不得利用示例平台网络服务系统进行任何不利于示例平台的行为；<br>" +
                "2.5.8 如发现任何非法使用用户账号或账号出现安全漏洞的情况，应立即通告示例平台。<br>" +
                "2.6 如用户在使用网络服务时违反任何上述规定，示例平台或其授权的人有权要求用户改正或直接采取一切必要的措施（包括但不限于更改或删除用户收藏的内容等、暂停或终止用户使用网络服务的权利）以减轻用户不当行为造成的影响。<br>" +
                "2.7用户在使用示例平台示例币交易过程中,必须遵循以下原则:<br>" +
                "2.7.1 示例平台推出的示例币与人民币的兑换比例为1:1,如1元人民币=1示例币，且人民币只能单向兑换示例币；<br>" +
                "2.7.2 示例平台根据产品规则以及商务活动赠送的示例币，不能在不同用户间进行转赠,如用户采用非法手段获取示例币,则示例平台有权进行收回；<br>" +
                "2.7.3 示例币的交易范围视示例平台的业务范围情况来界定；<br>" +
                "2.7.4因个人原因泄露帐户信息导致示例币损失的，示例平台概不负责。<br>" +
                "<h2>3. 服务变更、中断或终止</h2>" +
                "3.1 鉴于网络服务的特殊性，用户同意示例平台有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知用户，也无需对任何用户或任何第三方承担任何责任；<br>" +
                "3.2 用户理解，示例平台需要定期或不定期地对提供网络服务的平台（如互联网网站、移动网络等）或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，示例平台无需为此承担任何责任，但示例平台应尽可能事先进行通告。<br>" +
                "3.3 如发生下列任何一种情形，示例平台有权随时中断或终止向用户提供本《协议》项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任：<br>" +
                "3.3.1 用户提供的个人资料不真实；<br>" +
                "3.3.2 用户违反本《协议》中规定的使用规则。<br>" +
                "<h2>4. 知识产权</h2>" +
                "4.1 示例平台提供的网络服务中包含的任何文本、图片、图形、音频和/或视频资料均受版权、商标和/或其它财产所有权法律的保护，未经相关权利人同意，上述资料均不得用于任何商业目的。<br>" +
                "4.2 示例平台为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何图像、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，用户不得对该软件进行反向工程（reverse engineer）、反向编译（decompile）或反汇编（disassemble）。<br>" +
                "<h2>5. 隐私保护</h2>" +
                "5.1 保护用户隐私是示例平台的一项基本政策，示例平台保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储在示例平台的非公开内容，但下列情况除外：<br>" +
                "5.1.1 事先获得用户的明确授权；<br>" +
                "5.1.2 根据有关的法律法规要求；<br>" +
                "5.1.3 按照相关政府主管部门的要求；<br>" +
                "5.1.4 为维护社会公众的利益；<br>" +
                "5.1.5 为维护示例平台的合法权益。<br>" +
                "5.2 示例平台可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与示例平台同等的保护用户隐私的责任，则示例平台有权将用户的注册资料等提供给该第三方。<br>" +
                "5.3 在不透露单个用户隐私资料的前提下，示例平台有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。<br>" +
                "5.4 示例平台制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到用户隐私权和用户信息等方面的问题：<br>" +
                "（1） 利用我们收集的信息为用户提供有价值的产品和服务。<br>" +
                "（2） 开发符合隐私权标准和隐私权惯例的产品。<br>" +
                "（3） 将个人信息的收集透明化，并由权威第三方监督。<br>" +
                "（4） 尽最大的努力保护我们掌握的信息。<br>" +
                "<h2>6. 免责声明</h2>" +
                "6.1 示例平台不担保网络服务一定能满足用户的要求，也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。<br>" +
                "6.2 示例平台不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由示例平台实际控制的任何网页上的内容，示例平台不承担任何责任。<br>" +
                "6.3 对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，示例平台不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。<br>" +
                "<h2>7. 法律及争议解决</h2>" +
                "7.1 本协议适用中华人民共和国法律。<br>" +
                "7.2 因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至示例平台所属公司的住所地法院诉讼处理；仲裁裁决是终局的，对各方均有约束力。<br>" +
                "<h2>8. 其他条款</h2>" +
                "8.1 如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有效并且有约束力。<br>" +
                "8.2 示例平台有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知用户。当发生有关争议时，以最新的协议文本为准。如果不同意示例平台对本协议相关条款所做的修改，用户有权停止使用网络服务。如果用户继续使用网络服务，则视为用户接受示例平台对本协议相关条款所做的修改。<br>" +
                "8.3 示例平台在法律允许最大范围对本协议拥有解释权与修改权。<br>" ;

        // Html.fromHtml turns the h1/h2 tags into styled heading spans and each br into a line
        // break. Plain newline characters would be collapsed as whitespace, which is why every
        // clause ends in br. The returned Spanned keeps that styling when it is set on the view.
        userAgreement.setText(Html.fromHtml(data));
        // Returns the container, not the TextView, so the caller gets the view that carries the
        // margins. Each call builds a fresh view tree.
        return rootView;
    }
}
