<div id="graph"></div>
<script type="text/javascript">
var w = 320, h = 240, color_hash = {};
/*DYNAMIC DATASET*/
/*DYNAMIC COLOR_HASH*/
/*DYNAMIC WIDTH DEVICE*/;
/*DYNAMIC HEIGHT DEVICE*/;

// one line per region in its colour, years along x, values along y
(function () {
    var padding = 60;
    var points = d3.merge(dataset);
    if (points.length == 0) return;
    var years = [];
    points.forEach(function (d) { if (years.indexOf(d.x) < 0) years.push(d.x); });
    var x = d3.scale.linear().domain(d3.extent(points, function (d) { return d.x; })).range([padding, w - padding / 2]);
    var y = d3.scale.linear().domain(d3.extent(points, function (d) { return d.y; })).range([h - padding, padding / 2]).nice();
    var svg = d3.select('#graph').append('svg').attr('width', w).attr('height', h);
    svg.append('g').attr('class', 'axis').attr('transform', 'translate(0,' + (h - padding) + ')')
        .call(d3.svg.axis().scale(x).orient('bottom').ticks(Math.min(years.length, 10)).tickFormat(d3.format('d')));
    svg.append('g').attr('class', 'axis').attr('transform', 'translate(' + padding + ',0)')
        .call(d3.svg.axis().scale(y).orient('left').ticks(5));
    var line = d3.svg.line().x(function (d) { return x(d.x); }).y(function (d) { return y(d.y); });
    dataset.forEach(function (series, i) {
        var colour = color_hash[i] ? color_hash[i][1] : '#000000';
        svg.append('path').attr('class', 'line').attr('d', line(series)).style('stroke', colour);
        svg.selectAll('circle.serie' + i).data(series).enter().append('circle').attr('class', 'serie' + i)
            .attr('cx', function (d) { return x(d.x); }).attr('cy', function (d) { return y(d.y); })
            .attr('r', 4).style('fill', colour);
    });
})();
</script>
