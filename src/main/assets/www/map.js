<script type="text/javascript">
var regions = {}, values = {};
/*DYNAMIC REGIONS*/
/*DYNAMIC VALUES*/

// document of the map embedded as #svgfile, null until it has loaded
function svgDocument() {
    var embed = document.getElementById('svgfile');
    return embed && embed.getSVGDocument ? embed.getSVGDocument() : null;
}

// outlines a chosen region in its colour
function selectRegionId(code, colour) {
    var doc = svgDocument();
    if (!doc) {
        document.getElementById('svgfile').addEventListener('load', function () { selectRegionId(code, colour); });
        return;
    }
    var region = doc.getElementById(code);
    if (region) {
        region.setAttribute('stroke', colour);
        region.setAttribute('stroke-width', '8');
    }
}

function hideTooltip() {
    $('#tooltip').hide();
}

// a tapped region shows its name and value
function showTooltip(code) {
    var tooltip = $('#tooltip');
    tooltip.find('.title').text(regions[code] || code);
    tooltip.find('.content').text(values[code] === undefined ? '' : values[code]);
    tooltip.show();
    textFit(tooltip.find('.title')[0]);
}

function bindRegions() {
    var doc = svgDocument();
    if (!doc) return;
    var groups = doc.querySelectorAll('g.region');
    for (var i = 0; i < groups.length; i++) {
        groups[i].addEventListener('click', function () { showTooltip(this.id); });
    }
}

$(window).load(function () {
    bindRegions();
    document.getElementById('svgfile').addEventListener('load', bindRegions);
});
</script>
